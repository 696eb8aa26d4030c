/*
 * Row adapter for SelectItemPopWindow lists. It renders each string with the pop-up's padding and
 * colours the row at selectedPosition red and all other rows gray.
 */
package com.velriria.horoysdk.framework.dialog;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.util.ResourceUtils;

/**
 * Selected item(text) adapter
 */
class SelectItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    SelectItemPopWindow popWindow;
    int selectedPosition;

    protected SelectItemAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // popWindow must be set before any row binds, because its padding is read for every row.
        boolean isSelected = helper.getLayoutPosition() == selectedPosition;
        TextView tv_name = helper.getView(R.id.tv_name);
        tv_name.setPadding(popWindow.padding, popWindow.padding, popWindow.padding, popWindow.padding);
        tv_name.setText(item);
        tv_name.setTextColor(ResourceUtils.getColor(isSelected ? R.color.text_red : R.color.text_gray));
    }
}
