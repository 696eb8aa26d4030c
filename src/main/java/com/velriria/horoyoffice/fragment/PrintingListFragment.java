/*
 * Shows the current user's print records page by page, filtered by a time window chosen in a
 * header with three buttons: last 7 days, last 30 days, or a custom range from a date-picker
 * dialog. Each button handler updates which button is selected, stores the mode in timeType and
 * starts a refresh. loadPage turns timeType into a start and end time through computeQueryRange
 * and requests that page with HttpApi.getPrintRecords. Each success adds the rows and writes the
 * fee total into the header's tv_count. Tapping a row opens the detail fragment for that record.
 */
package com.velriria.horoyoffice.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velriria.horoyoffice.R;
import com.velriria.horoyoffice.dialog.OrderCountPickTimeDialog;
import com.velriria.horoyoffice.manager.AcM;
import com.velriria.horoyoffice.model.PrintingListResp;
import com.velriria.horoyoffice.net.HttpApi;
import com.velriria.horoysdk.framework.annotation.ItemLayout;
import com.velriria.horoysdk.framework.annotation.Title;
import com.velriria.horoysdk.framework.fragment.BaseListFragment;
import com.velriria.horoysdk.framework.http.ToErrorCallback;
import com.velriria.horoysdk.framework.view.ButtonBgUi;
import com.velriria.horoysdk.framework.view.DividerDecoration;
import com.velriria.horoysdk.util.CharSequenceUtils;
import com.velriria.horoysdk.util.StringUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.ViewUtils;

import okhttp3.Call;

@ItemLayout(R.layout.item_printing)
@Title("云帆打印记录")
public class PrintingListFragment extends BaseListFragment {

    // 0: last 7 days, 1: last 30 days, 2: custom range
    @interface TimeType {
    }

    ButtonBgUi recent7DayButton;
    ButtonBgUi recent30DayButton;
    ButtonBgUi customButton;
    TextView tv_count;
    /**
     * startDate and endDate are read only in custom mode (timeType 2); both start at the current
     * time, so the first picker opens on today at both ends.
     */
    long startDate = System.currentTimeMillis();
    long endDate = System.currentTimeMillis();


    @TimeType
    int timeType = 0;

    @Override
    protected void onItemClicked(BaseQuickAdapter adapter, View view, @NonNull Object item) {
        onItemClickModel(adapter, view, ((PrintingListResp.Model) item));
    }

    @Override
    protected void convertItem(BaseViewHolder helper, Object item) {
        fillItemView(helper, ((PrintingListResp.Model) item));
    }

    @Override
    protected void init() {
        super.init();
        // The header is inflated straight into headerLayout (attach true), so the findViewById
        // calls below search only that header.
        LayoutInflater.from(getActivity()).inflate(R.layout.header_printing_list, headerLayout, true);
        recent7DayButton = headerLayout.findViewById(R.id.btn_recent_7_day);
        recent30DayButton = headerLayout.findViewById(R.id.btn_recent_30_day);
        customButton = headerLayout.findViewById(R.id.btn_custom);
        tv_count = headerLayout.findViewById(R.id.tv_count);

        // Shows the default 7-day window as selected before any click, in line with timeType 0.
        recent7DayButton.setSelected(true);

        headerLayout.setVisibility(View.VISIBLE);
        // All three buttons route to onClick below.
        ViewUtils.setClickListeners(this, customButton, recent7DayButton, recent30DayButton);
        recyclerView.addItemDecoration(new DividerDecoration());
    }

    protected void onItemClickModel(BaseQuickAdapter adapter, View view, @NonNull PrintingListResp.Model model) {
        PrintingInfoFragment$Starter.startAct(getActivity(), model);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, so any clicks it handles still work alongside the
        // filter buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_recent_7_day:
                selectRecent7Days();
                break;
            case R.id.btn_recent_30_day:
                selectRecent30Days();
                break;
            case R.id.btn_custom:
                showCustomDatePicker();
                break;
        }
    }

    @Override
    protected void loadPage(int page) {
        long[] range = computeQueryRange();
        // The start is cut to its date and padded with 00:00:00, so it begins at midnight, while
        // the end keeps its full time. At 15:30, the 7-day mode queries from midnight seven days
        // earlier up to 15:30 today, about 7 days and 15.5 hours.
        HttpApi.getPrintRecords(this, page, pageSize, TimeUtils.formatTime(range[0], TimeUtils.TimeFormat.YYYY_MM_DD) + " 00:00:00", TimeUtils.formatTime(range[1], TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS), AcM.getInstance().getUserPhone(), new ToErrorCallback<PrintingListResp>() {
            @Override
            public void onSuccess(@NonNull PrintingListResp response) {
                showData(response.result.data);

                // A blank total is shown as 0, and every successful page overwrites this header
                // text with the total from the latest response.
                tv_count.setText(String.format("打印费合计：%s元", StringUtils.isBlank(response.result.total) ? "0" : response.result.total));
            }

            @Override
            public void onError(@Nullable Call call, @Nullable Exception e, int source) {
                super.onError(call, e, source);
                // onLoadFailed runs after the base callback's own error handling.
                onLoadFailed();
            }
        });
    }

    protected void fillItemView(BaseViewHolder holder, PrintingListResp.Model model) {
        holder.setText(R.id.tv_time, String.format("打印时间：%s", TimeUtils.formatTime(model.completetime, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS)));
        // colorRange colors characters 0 to 5, the label before the amount, with text_black, and
        // leaves the amount itself in the default style.
        holder.setText(R.id.tv_cost, CharSequenceUtils.colorRange(String.format("打印费用：%s元", model.totalAmount), R.color.text_black, 0, 5));
    }

    private void selectRecent7Days() {
        recent7DayButton.setSelected(true);
        recent30DayButton.setSelected(false);
        customButton.setSelected(false);
        timeType = 0;
        // The spinner is switched on by hand because onRefresh is called directly here, not by a
        // swipe.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void selectRecent30Days() {
        recent7DayButton.setSelected(false);
        recent30DayButton.setSelected(true);
        customButton.setSelected(false);
        timeType = 1;
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void showCustomDatePicker() {
        // The picker is limited to a fixed earliest date through now, and it opens on the last
        // custom range or on today if none was chosen yet.
        OrderCountPickTimeDialog dialog = new OrderCountPickTimeDialog(getActivity(), TimeUtils.parseTime("2018-01-01", TimeUtils.TimeFormat.YYYY_MM_DD), System.currentTimeMillis(), startDate, endDate, new OrderCountPickTimeDialog.OnDatePickCallback() {
            @Override
            public void onDatePick(long startTime, long endTime) {
                recent7DayButton.setSelected(false);
                recent30DayButton.setSelected(false);
                customButton.setSelected(true);
                timeType = 2;
                PrintingListFragment.this.startDate = startTime;
                PrintingListFragment.this.endDate = endTime;
                // The custom button's label becomes the chosen start and end dates, each formatted
                // as year-month-day.
                customButton.setText(TimeUtils.formatTime(startTime, TimeUtils.TimeFormat.YYYY_MM_DD) + " " + TimeUtils.formatTime(endTime, TimeUtils.TimeFormat.YYYY_MM_DD));
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        dialog.show();
    }

    /**
     * Returns {start, end} in milliseconds. Modes 0 and 1 count back from the current time, so
     * mode 1 gives start = now − 30 × DAY.getTime(). Mode 2 returns the stored picker values
     * unchanged.
     */
    private long[] computeQueryRange() {
        long startTime = 0;
        long endTime = System.currentTimeMillis();
        switch (timeType) {
            case 0:
                startTime = endTime - TimeUtils.TimeType.DAY.getTime() * 7;
                break;
            case 1:
                startTime = endTime - TimeUtils.TimeType.DAY.getTime() * 30;
                break;
            case 2:
                startTime = startDate;
                endTime = endDate;
                break;
            default:
                // Any other timeType yields {0, 0}; the handlers in this class set only 0, 1 or 2.
                startTime = 0;
                endTime = 0;
                break;
        }
        return new long[]{startTime, endTime};
    }
}
