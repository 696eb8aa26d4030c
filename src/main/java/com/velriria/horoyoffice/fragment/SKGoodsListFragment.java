/*
 * Loads sec-kill sales page by page for the classifyId extra and shows each one as a row. A row
 * shows the sale's name, label and status text, plus the prices and picture of its first goods.
 * Tapping a row opens the goods detail by the sale's id. loadPage reads classifyId on every
 * request and sends "" when it is null.
 */
package com.velriria.horoyoffice.fragment;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.SKCouponListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.util.ImageLoader;
import com.velriria.horoysdk.util.StringUtils;

import okhttp3.Call;

/**
 * Sec-kill goods of one classification ("" for all), a page of SKGoodIndexFragment or the list
 * under a successful payment. A row opens the goods detail. Instances come from
 * SKGoodsListFragment$Starter.getInstance(classifyId).
 */
@ItemLayout(R.layout.item_sk_goods)
public class SKGoodsListFragment extends BaseListFragment<SKCouponListResp.SecKillModel> {

    @Extra
    String classifyId;

    @Override
    protected void init() {
        super.init();
        // The hosting screen has its own title.
        titleView.setVisibility(View.GONE);
    }

    @Override
    protected void loadPage(int page) {
        HttpApi.getSecKillList(this, classifyId == null ? "" : classifyId, page, pageSize, new ToErrorCallback<SKCouponListResp>() {
            @Override
            public void onSuccess(@NonNull SKCouponListResp resp) {
                // resp.result, the page of sales, goes to the base list as is.
                showData(resp.result);
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int id) {
                // The base callback's own error handling runs before the list is marked as failed.
                super.onError(call, e, id);
                onLoadFailed();
            }
        });
    }

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull SKCouponListResp.SecKillModel model) {
        // The detail screen gets the sale id, model.id, not the id of the goods inside it.
        SKGoodsInfoFragment.startAct(getActivity(), model.id);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, SKCouponListResp.SecKillModel model) {
        helper.setText(R.id.tv_name, model.actName);
        helper.setText(R.id.tv_desc, model.actLabel);
        helper.setText(R.id.tv_status, getStatusText(model.actStatus));
        // Price and picture come from the first goods of the sale.
        SKCouponListResp.CouponModel goods = model.killDetail != null && model.killDetail.size() > 0 ? model.killDetail.get(0) : null;
        TextView originalPrice = helper.getView(R.id.tv_original_price);
        // The strike-through is set on every bind because row views can be reused.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (goods != null) {
            // Both prices get a "¥ " prefix in front of the formatted number.
            helper.setText(R.id.tv_price, "¥ " + StringUtils.formatNumber(goods.secKillPrice));
            originalPrice.setText("¥ " + StringUtils.formatNumber(goods.originalPrice));
            // The first entry of imgList supplies natrualPath. With a null or empty list,
            // courtesyCardImg is used instead.
            String imageUrl = goods.imgList != null && goods.imgList.size() > 0 ? goods.imgList.get(0).natrualPath : goods.courtesyCardImg;
            // default_image is passed as the fallback image for the load.
            ImageLoader.loadImage(this, imageUrl, helper.getView(R.id.iv_image), R.drawable.default_image);
        } else {
            // Clearing price and image stops a reused row from showing the previous sale's values
            // when this sale has no goods.
            helper.setText(R.id.tv_price, "");
            originalPrice.setText("");
            ((ImageView) helper.getView(R.id.iv_image)).setImageResource(R.drawable.default_image);
        }
    }

    /**
     * Null is checked before the switch because a switch on a null String throws. Codes other than
     * the three SKCouponListResp.Status values give "".
     */
    private String getStatusText(@SKCouponListResp.Status String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case SKCouponListResp.Status.toStart:
                return "即将开始";
            case SKCouponListResp.Status.onGoing:
                return "抢购中";
            case SKCouponListResp.Status.end:
                return "已结束";
            default:
                return "";
        }
    }
}
