/*
 * Shows one print record read-only. When the activity is created, fillInfo writes the model's
 * completion time, client IP, copy and page counts, page size, color setting and total amount into
 * the bound text views. If model is null, every view keeps its layout content.
 */
package com.velriria.horoyoffice.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.velriria.annoprocessor.annotation.Extra;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.model.PrintingListResp;
import com.velriria.horoysdk.framework.annotation.Layout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseFragment;
import com.velriria.horoysdk.util.TimeUtils;

@Layout(R.layout.fragment_printing_info)
@Title("鸿图打印详情")
public class PrintingInfoFragment extends BaseFragment {

    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_ip) TextView tv_ip;
    @BindView(R.id.tv_count) TextView tv_count;
    @BindView(R.id.tv_page_count) TextView tv_page_count;
    @BindView(R.id.tv_page_size) TextView tv_page_size;
    @BindView(R.id.tv_colorful) TextView tv_colorful;
    @BindView(R.id.tv_total_amount) TextView tv_total_amount;

    @Extra @NonNull PrintingListResp.Model model;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillInfo();
    }

    private void fillInfo() {
        if(model != null){
            // completetime is formatted with seconds, using the YYYY_MM_DD_HH_MM_SS pattern.
            tv_time.setText(TimeUtils.formatTime(model.completetime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
            tv_ip.setText(model.clientIp);
            // Each count gets a unit suffix, e.g. copyCount 3 gives "3份"; pages use "张" and the
            // amount uses "元".
            tv_count.setText(String.format("%s份", model.copyCount));
            tv_page_count.setText(String.format("%s张", model.pageCount));
            tv_page_size.setText(model.getPageSize());
            tv_colorful.setText(model.isColorPrint());
            tv_total_amount.setText(String.format("%s元", model.totalAmount));
        }
    }

}
