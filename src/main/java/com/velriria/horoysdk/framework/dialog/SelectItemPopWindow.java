/*
 * Full-width pop-up that lists strings in a vertical RecyclerView and marks the entry at
 * selectedPosition in black with a check icon on the right. Tapping a row dismisses the pop-up and
 * then forwards the adapter, view and position to the caller's listener, if there is one. With
 * outside touch enabled, a tap outside the list can close it. setDismissListener returns the
 * window so the call can be chained after construction.
 */
package com.velriria.horoysdk.framework.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.framework.view.YdjyLinearLayoutManager;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.DeviceUtils;
import com.velriria.horoysdk.util.ResourceUtils;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.List;

public class SelectItemPopWindow extends BasePopWindow {

    /**
     * Passes a null context and builds no content, so rcv stays null.
     */
    protected SelectItemPopWindow() {
        super(null);
    }

    public SelectItemPopWindow(Context context, final List<String> items, final int selectedPosition, final OnItemClickListener itemClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        rcv = view.findViewById(R.id.rcv);
        LinearLayoutManager linearLayoutManager = new YdjyLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.addItemDecoration(new DividerDecoration(LinearLayoutManager.VERTICAL, DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), R.color.divider));
        rcv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        BaseQuickAdapter<String, BaseViewHolder> menuAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_menu_dialog,items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // padding is a field initializer, so it already holds its value when rows bind
                // inside this constructor's adapter.
                boolean isSelected = helper.getLayoutPosition() == selectedPosition;
                TextView tv_name = helper.getView(R.id.tv_name);
                tv_name.setPadding(padding, padding, padding, padding);
                tv_name.setText(item);
                tv_name.setTextColor(ResourceUtils.getColor(isSelected ? R.color.text_black : R.color.text_gray));
                // Unselected rows must have the drawable cleared because RecyclerView reuses row
                // views; otherwise a recycled row that was selected would keep the check icon.
                if (isSelected) {
                    ViewUtils.setCompoundDrawable(tv_name, R.mipmap.menu_selected, ViewUtils.Direction.RIGHT);
                } else {
                    tv_name.setCompoundDrawables(null, null, null, null);
                }
            }
        };
        rcv.setAdapter(menuAdapter);
        rcv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onSimpleItemClick(adapter, view, position);
                }
            }
        });

        // The later MATCH_PARENT call replaces this screen-width value.
        setWidth(DeviceUtils.getScreenWidth());
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public SelectItemPopWindow setDismissListener(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(listener);
        return this;
    }

    /**
     * Applied to all four sides of every row; SelectItemAdapter reads it too.
     */
    final int padding = DensityUtils.dpToPx(15);
    /**
     * Assigned only by the context constructor.
     */
    RecyclerView rcv;
}
