/*
 * Bottom-sheet dialog for picking a flash-sale SKU and a quantity before buying. The constructor
 * picks a default SKU, inflates the layout, binds views with ButterKnife and builds a wrapping
 * flexbox list of SKU buttons. selectedSku and buyCount are shared state, read and written by the
 * SKU listener, the plus and minus buttons and refreshInfo. Callers construct the dialog and then
 * call show(). The Callback gets true with the choice from the confirm button, or false when the
 * dialog is dismissed any other way.
 */
package com.velriria.horoyoffice.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.SecKillInfoResp;
import com.velriria.horoysdk.framework.activity.LookBigImageMaxActivity;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.MImageView;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.L;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.Arrays;
import java.util.List;

public class SecKillConfirmDialog implements View.OnClickListener {
	@BindView(R.id.iv_image)
	MImageView iv_image;
	@BindView(R.id.tv_name)
	TextView tv_name;
	@BindView(R.id.tv_original_price)
	TextView tv_original_price;
	@BindView(R.id.tv_price)
	TextView tv_price;
	@BindView(R.id.rcv_sku)
	RecyclerView rcv_sku;
	@BindView(R.id.tv_count_str)
	TextView tv_count_str;
	@BindView(R.id.bt_add)
	TextView bt_add;
	@BindView(R.id.tv_count)
	TextView tv_count;
	@BindView(R.id.bt_reduce)
	TextView bt_reduce;
	@BindView(R.id.bt_ok)
	ButtonBgUi bt_ok;

	Activity activity;
	/**
	 * Quantity shown in tv_count, starting at 1. The minus button never takes it below 1, and the
	 * plus button stops at the selected SKU's buy limit and current stock.
	 */
	int buyCount = 1;
	Callback callback;
	List<SecKillInfoResp.Sku> skus;
	/**
	 * SKU that is currently highlighted. The adapter compares it by reference with each list item
	 * to mark the selected button.
	 */
	SecKillInfoResp.Sku selectedSku;
	Dialog dialog;
	RecyclerView.Adapter adapter;

	public SecKillConfirmDialog(Activity activity, SecKillInfoResp.Result result, @Nullable Integer index, @Nullable Integer selectedCount, Callback callback) {
		// Without an activity, a result or a non-empty SKU list, nothing is built and dialog stays
		// null.
		if (activity == null || result == null || result.salSecondKillDetail == null || result.salSecondKillDetail.size() == 0) {
			return;
		}
		this.activity = activity;
		this.callback = callback;
		this.skus = result.salSecondKillDetail;
		// The default is the first SKU with both stock and a buy limit above zero. For example,
		// with stocks [0, 5, 3] and positive limits, the second SKU is chosen.
		for (SecKillInfoResp.Sku sku : skus) {
			if (sku.getCurrentStock() > 0 && sku.buyLimitNum > 0) {
				selectedSku = sku;
				break;
			}
		}
		// If every SKU is sold out or has a zero limit, a "no stock" toast is shown and no dialog
		// is built.
		if (selectedSku == null) {
			To.showInfo("此商品暂无库存");
			return;
		}
		//需要默认选中
		if (index != null && selectedCount != null) {
			selectedSku = skus.get(index);
			buyCount = selectedCount;
		}

		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_seckill_confirm, null);
		ButterKnife.bind(this, view);

		dialog = new Dialog(activity, R.style.IOSDialogStyle);
		dialog.setContentView(view);

		// After the first layout pass, the SKU list is capped at 40% of screen height; on a 2000
		// px screen, a 1000 px list is cut to 800 px. The listener removes itself, so this runs
		// only once.
		rcv_sku.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				int height = view.getHeight();
				int maxHeight = (int) (DeviceUtils.getScreenHeight() * 0.4);
				if (height > maxHeight) {
					ViewUtils.setSize(view, null, maxHeight);
				}
				view.removeOnLayoutChangeListener(this);
			}
		});

		tv_count.setText("" + buyCount);
		refreshInfo();

		// Switching SKU clamps buyCount to the new SKU's min(limit, stock). With buyCount 5, limit
		// 3 and stock 10, the count becomes 3. The list then redraws to move the highlight, and
		// refreshInfo shows the new SKU's name, prices and image.
		View.OnClickListener skuClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedSku = (SecKillInfoResp.Sku) view.getTag(R.id.tag_model);
				//重新计算buyCount
				int buyMax = Math.min(selectedSku.buyLimitNum, selectedSku.getCurrentStock());
				if (buyCount > buyMax) {
					buyCount = buyMax;
				}
                tv_count.setText("" + buyCount);

                //刷新
				adapter.notifyDataSetChanged();
				//刷新
				refreshInfo();
			}
		};
		adapter = new BaseQuickAdapter<SecKillInfoResp.Sku, BaseViewHolder>(R.layout.item_flash_sale_confirm_dialog, skus) {
			@Override
			protected void convert(BaseViewHolder helper, SecKillInfoResp.Sku item) {
				ButtonBgUi buttonBgUi = helper.getView(R.id.bt_sku);
				buttonBgUi.setOnClickListener(skuClickListener);
				buttonBgUi.setText(item.skuName);
				// A sold-out or zero-limit SKU gets a disabled button. The SKU is stored as the
				// view tag so the click listener can read it back.
				buttonBgUi.setEnabled(item.getCurrentStock() > 0 && item.buyLimitNum > 0);
				buttonBgUi.setTag(R.id.tag_model, item);
				buttonBgUi.setSelected(item == selectedSku);
				buttonBgUi.refreshBackground();

			}
		};
		// Rows wrap left to right. canScrollVertically returns true so the list can scroll once
		// its height is capped.
		FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {
			@Override
			public boolean canScrollVertically() {
				return true;
			}
		};
		rcv_sku.setLayoutManager(layoutManager);
		rcv_sku.setAdapter(adapter);

		// Any dismissal that does not come from the confirm button reports false, with the current
		// SKU and count.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (callback != null) {
					callback.onResult(false, selectedSku, buyCount);
				}
			}
		});
	}

	/**
	 * The ButterKnife binding routes clicks on these four ids to this method.
	 */
	@OnClick({R.id.bt_add, R.id.bt_ok, R.id.bt_reduce, R.id.iv_image})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			// Opens a full-screen preview of the selected SKU's first image, but only when that
			// image path is not blank.
			case R.id.iv_image:
				if (selectedSku != null && selectedSku.imageList != null && selectedSku.imageList.size() != 0) {
					String path = selectedSku.imageList.get(0).natrualPath;
					if (!StringUtils.isBlank(path)) {
						LookBigImageMaxActivity.startPreview(activity, Arrays.asList(path), 0);
					}
				}
				break;

			// The limit is checked before stock. With count 1, limit 2 and stock 1, the toast is
			// "insufficient stock"; with limit 1, it is the "can only buy N" message.
			case R.id.bt_add:
				if (buyCount + 1 > selectedSku.buyLimitNum) {
					To.showInfo("只能购买" + selectedSku.buyLimitNum + "件");
				} else if (buyCount + 1 > selectedSku.getCurrentStock()) {
					To.showInfo("库存不足");
				} else {
					tv_count.setText("" + ++buyCount);
				}
				break;
			case R.id.bt_reduce:
				if (buyCount != 1) {
					tv_count.setText("" + --buyCount);
				}
				break;
			// The dismiss listener is cleared before dismissing, so the callback fires once with
			// true and not again with false.
			case R.id.bt_ok:
				if (callback != null) {
					callback.onResult(true, selectedSku, buyCount);
				}
				dialog.setOnDismissListener(null);
				dialog.dismiss();
				break;
		}
	}

	/**
	 * Fills the name, sale price and struck-through original price from selectedSku, then reloads
	 * the image from its first imageList entry. Any exception, such as from an empty image list,
	 * is logged and the remaining steps are skipped.
	 */
	private void refreshInfo() {
		try {
			tv_name.setText(selectedSku.productName);
			tv_price.setText(StringUtils.formatNumber(selectedSku.secKillPrice));
			tv_original_price.setText("¥ " + StringUtils.formatNumber(selectedSku.originalPrice));
			tv_original_price.setPaintFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线

			//重新加载图片
			ImageLoader.loadImage(activity, selectedSku.imageList.get(0).natrualPath, iv_image);
		} catch (Exception e) {
			L.e(e);
		}
	}

	/**
	 * Anchors the window at the bottom with zero offsets and full screen width, then shows it.
	 * Exceptions are logged, and the instance is returned for chaining.
	 */
	public SecKillConfirmDialog show() {
		try {
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			//去除dialog布局边距白边
			WindowManager.LayoutParams props = window.getAttributes();
			props.x = 0;
			props.y = 0;
			props.width = DeviceUtils.getScreenWidth();
			window.setAttributes(props);

			dialog.show();
		} catch (Exception e) {
			L.e(e);
		}
		return this;
	}

	/**
	 * Receives the final SKU and quantity; isYes tells a confirm apart from a close.
	 */
	public interface Callback {
		/**
		 * @param isYes true点击确认按钮，false关闭对话框
		 */
		void onResult(boolean isYes, SecKillInfoResp.Sku sku, int selectCount);
	}
}
