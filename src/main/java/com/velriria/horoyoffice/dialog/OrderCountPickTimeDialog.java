/*
 * Bottom popup for picking a start and end date with year, month and day wheels; the hour and
 * minute wheels exist but are hidden. Wheel indices are offsets from minDate: the year index
 * counts years after minDate's year, and the month and day indices count from the first allowed
 * month or day. setDate turns the wheel indices into a Date, and updateWheels does the reverse.
 * The start and end tabs share one set of wheels, and index tracks which date the wheels are
 * editing. Switching tabs saves the wheels into the date being left before loading the other. The
 * OK button saves the current tab, widens the range to whole days, checks the order and reports
 * the result.
 */
package com.velriria.horoyoffice.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velriria.horoyoffice.R;
import com.velriria.horoysdk.framework.view.wheelview.adapters.NumericWheelAdapter;
import com.velriria.horoysdk.framework.view.wheelview.views.OnWheelScrollListener;
import com.velriria.horoysdk.framework.view.wheelview.views.WheelView;
import com.velriria.horoysdk.util.DensityUtils;
import com.velriria.horoysdk.util.TimeUtils;
import com.velriria.horoysdk.util.To;
import com.velriria.horoysdk.util.ViewUtils;

import java.util.Calendar;
import java.util.Date;

public class OrderCountPickTimeDialog extends PopupWindow implements View.OnClickListener {
    View contentView;
    Activity activity;
    OnDatePickCallback pickCallback;
    PopupWindow.OnDismissListener dismissListener;
    TextView startTimeView;
    TextView endTimeView;
    TextView btn_ok;
    TextView btn_cancel;
    View indicatorView;

    /**
     * Both dates are changed in place by setDate and the OK handler rather than replaced.
     */
    Date startDate = new Date();
    Date endDate = new Date();
    /**
     * 0 while the wheels edit startDate, 1 while they edit endDate.
     */
    int index = 0;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    /**
     * Years here follow java.util.Date: getYear is years since 1900 and getMonth is 0-based. Every
     * wheel offset is measured against these two bounds.
     */
    Date minDate;
    Date maxDate;

    OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Year offset plus the year wheel's index. For example, minDate in 2023 (getYear 123)
            // and index 1 give 124.
            int year = minDate.getYear() + yearWheel.getCurrentItem();
            if (wheel.getId() == R.id.wheel_view_year) {
                monthWheel.setViewAdapter(createMonthAdapter(year));
                // Only in minDate's own year does the month wheel start at minDate's month, so the
                // day range is rebuilt for that first month. Both wheels reset to index 0 to
                // match.
                int month = year == minDate.getYear() ? minDate.getMonth() : 0;
                dayWheel.setViewAdapter(createDayAdapter(year, month));
                dayWheel.setCurrentItem(0);
                monthWheel.setCurrentItem(0);
            } else if (wheel.getId() == R.id.wheel_view_month) {
                // Example: minDate 2023-03-15, year wheel at 0 and month wheel at 1 give month
                // 2+1=3, which is April, so the day wheel becomes 1..30.
                int month = (year == minDate.getYear() ? minDate.getMonth() : 0) + monthWheel.getCurrentItem();
                dayWheel.setViewAdapter(createDayAdapter(year, month));
                dayWheel.setCurrentItem(0);
            } else if (wheel.getId() == R.id.wheel_view_day) {
            }
        }
    };

    /**
     * All dates are epoch milliseconds. selectedDate positions the wheels only when it lies within
     * [minDate, maxDate]; otherwise the wheels start at minDate. An endSelectedDate of 0 means the
     * end date takes the initial wheel selection.
     */
    public OrderCountPickTimeDialog(Activity activity, long minDate, long maxDate, long selectedDate, long endSelectedDate,
                                    OnDatePickCallback pickCallback) {
        super(activity);
        this.activity = activity;
        this.pickCallback = pickCallback;
        this.minDate = new Date(minDate);
        this.maxDate = new Date(maxDate);

        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_order_count_pick_time, null);
        yearWheel = contentView.findViewById(R.id.wheel_view_year);
        monthWheel = contentView.findViewById(R.id.wheel_view_month);
        dayWheel = contentView.findViewById(R.id.wheel_view_day);
        hourWheel = contentView.findViewById(R.id.wheel_view_hour);
        minuteWheel = contentView.findViewById(R.id.wheel_view_min);
        btn_ok = contentView.findViewById(R.id.btn_ok);
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        startTimeView = contentView.findViewById(R.id.btn_start_time);
        endTimeView = contentView.findViewById(R.id.btn_end_time);
        indicatorView = contentView.findViewById(R.id.indicator);
        ViewUtils.setClickListeners(this, btn_ok, btn_cancel, startTimeView, endTimeView);

        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);
        hourWheel.setVisibleItems(5);
        minuteWheel.setVisibleItems(5);
        yearWheel.addScrollingListener(wheelScrollListener);
        monthWheel.addScrollingListener(wheelScrollListener);
        dayWheel.addScrollingListener(wheelScrollListener);
        // Adding 1900 turns Date's offset years into calendar years for display.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(activity, this.minDate.getYear() + 1900, this.maxDate.getYear() + 1900);
        yearAdapter.setLabel("年");
        yearWheel.setViewAdapter(yearAdapter);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(activity, 0, 23);
        hourAdapter.setLabel("时");
        hourWheel.setViewAdapter(hourAdapter);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(activity, 0, 59);
        minuteAdapter.setLabel("分");
        minuteWheel.setViewAdapter(minuteAdapter);
        if (selectedDate >= minDate && selectedDate <= maxDate) {
            Date selected = new Date(selectedDate);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(selectedDate);
            monthWheel.setViewAdapter(createMonthAdapter(selected.getYear()));
            dayWheel.setViewAdapter(createDayAdapter(selected.getYear(), selected.getMonth()));
            yearWheel.setCurrentItem(selected.getYear() - this.minDate.getYear());
            // The month index subtracts the first allowed month. With minDate March 2023 and a
            // selected date in May 2023, the index is 4-2=2.
            monthWheel.setCurrentItem(selected.getMonth() - (this.minDate.getYear() == selected.getYear() ? this.minDate.getMonth() : 0));
            // The day index subtracts minDate's day only when the selected date falls in minDate's
            // month; otherwise it subtracts 1 because days start at 1.
            dayWheel.setCurrentItem(selected.getDate() - (this.minDate.getYear() == selected.getYear() && this.minDate.getMonth() == selected.getMonth()
                    ? this.minDate.getDate() : 1));
            hourWheel.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
            minuteWheel.setCurrentItem(c.get(Calendar.MINUTE));
        } else {
            monthWheel.setViewAdapter(createMonthAdapter(this.minDate.getYear()));
            dayWheel.setViewAdapter(createDayAdapter(this.minDate.getYear(), this.minDate.getMonth()));
            yearWheel.setCurrentItem(0);
            monthWheel.setCurrentItem(0);
            dayWheel.setCurrentItem(0);
        }
        // Hidden wheels are still read by setDate, so their current items become the hours and
        // minutes of the stored dates until OK overwrites the time of day.
        hourWheel.setVisibility(View.GONE);
        minuteWheel.setVisibility(View.GONE);

        setContentView(contentView);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x4C000000));
        setAnimationStyle(R.style.AnimBottom);
        // The wheels start out editing the start tab (index 0), so startDate takes the initial
        // selection.
        setDate(startDate);
        if (endSelectedDate == 0) {
            setDate(endDate);
        } else {
            endDate.setTime(endSelectedDate);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_time:
                // Before loading startDate, the wheels are saved into endDate, the tab being left;
                // skipping this would lose any edits to the end date.
                if (index != 0) {
                    setDate(endDate);
                    startTimeView.setSelected(true);
                    endTimeView.setSelected(false);
                    updateWheels(startDate.getTime());
                    index = 0;
                    // Moves the indicator under the chosen tab: 20dp for start, 130dp for end.
                    indicatorView.setTranslationX(DensityUtils.dpToPx(20.0F));
                }
                break;
            case R.id.btn_end_time:
                if (index != 1) {
                    setDate(startDate);
                    startTimeView.setSelected(false);
                    endTimeView.setSelected(true);
                    updateWheels(endDate.getTime());
                    indicatorView.setTranslationX(DensityUtils.dpToPx(130.0F));
                    index = 1;
                }
                break;
            case R.id.btn_ok:
                // Saves the tab still being edited so the last wheel moves are included.
                if (index == 0) {
                    setDate(startDate);
                } else {
                    setDate(endDate);
                }
                // Formatting to the day and re-parsing with a fixed time sets start to 00:00:00 of
                // its day. For example, 2023-04-10 14:30 becomes 2023-04-10 00:00:00.
                String timeStr = TimeUtils.formatTime(startDate.getTime(), TimeUtils.TimeFormat.YYYY_MM_DD) + " 00:00:00";
                startDate.setTime(TimeUtils.parseTime(timeStr, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
                // End is pushed to 23:59:59 of its day, so a range whose start and end fall on the
                // same day covers that whole day.
                timeStr = TimeUtils.formatTime(endDate.getTime(), TimeUtils.TimeFormat.YYYY_MM_DD) + " 23:59:59";
                endDate.setTime(TimeUtils.parseTime(timeStr, TimeUtils.TimeFormat.YYYY_MM_DD_HH_MM_SS));
                // When start is after end, a warning is shown and the popup stays open; both dates
                // keep their normalized values.
                if (startDate.after(endDate)) {
                    To.showWarning("开始时间要小于结束时间");
                    break;
                }
                if (pickCallback != null) {
                    pickCallback.onDatePick(startDate.getTime(), endDate.getTime());
                }
                // The callback runs before the popup closes.
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    // Writes the current wheel selection into the given date.
    private void setDate(Date date) {
        int year = minDate.getYear() + yearWheel.getCurrentItem();
        int month = (year == minDate.getYear() ? minDate.getMonth() : 0) + monthWheel.getCurrentItem();
        int day = (year == minDate.getYear() && month == minDate.getMonth() ? minDate.getDate() : 1) + dayWheel.getCurrentItem();
        // Setting the day to 1 first prevents rollover while changing year and month. A date
        // holding Jan 31 switched to February would otherwise become Feb 31, which is Mar 3 in
        // 2023.
        date.setDate(1);
        date.setYear(year);
        date.setMonth(month);
        date.setDate(day);
        date.setHours(hourWheel.getCurrentItem());
        date.setMinutes(minuteWheel.getCurrentItem());
        date.setSeconds(0);
    }

    /**
     * Inverse of setDate for the year, month and day wheels. It rebuilds the month and day
     * adapters for the date's year and month before setting indices, because indices are relative
     * to those ranges. The indices are only meaningful when the date lies between minDate and
     * maxDate. Hour and minute wheels are left as they are.
     */
    private void updateWheels(long dateLong) {
        Date selected = new Date(dateLong);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateLong);
        monthWheel.setViewAdapter(createMonthAdapter(selected.getYear()));
        dayWheel.setViewAdapter(createDayAdapter(selected.getYear(), selected.getMonth()));
        yearWheel.setCurrentItem(selected.getYear() - minDate.getYear());
        monthWheel.setCurrentItem(selected.getMonth() - (minDate.getYear() == selected.getYear() ? minDate.getMonth() : 0));
        dayWheel.setCurrentItem(selected.getDate() - (minDate.getYear() == selected.getYear() && minDate.getMonth() == selected.getMonth()
                ? minDate.getDate() : 1));
    }

    /**
     * Anchors the popup to the bottom of the activity's decor view and dims the window, then
     * restores the dim when the popup closes. Any exception raised while showing is caught and
     * ignored.
     */
    public void show() {
        try {
            this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            ViewUtils.setWindowDim(activity, true);
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    ViewUtils.setWindowDim(activity, false);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * super.dismiss triggers the listener set in show, which removes the dim; the dismissListener
     * field is notified after that.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes a Date-style year and returns 1-based months, zero-padded by "%02d". The range starts
     * at minDate's month in minDate's year and ends at maxDate's month in maxDate's year;
     * otherwise it is 1..12. For example, minDate March 2023 gives 3..12 for year 123.
     */
    private NumericWheelAdapter createMonthAdapter(int year) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(activity, year == minDate.getYear() ? minDate.getMonth() + 1 : 1,
                year == maxDate.getYear() ? maxDate.getMonth() + 1 : 12, "%02d");
        adapter.setLabel("月");
        return adapter;
    }

    /**
     * month is 0-based. getDaysInMonth needs a calendar year and a 1-based month, hence the +1900
     * and +1 conversions. The first and last days are clipped to minDate and maxDate only when
     * year and month both match.
     */
    private NumericWheelAdapter createDayAdapter(int year, int month) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(activity, year == minDate.getYear() && month == minDate.getMonth()
                ? minDate.getDate() : 1,
                year == maxDate.getYear() && month == maxDate.getMonth() ? maxDate.getDate() : getDaysInMonth(year + 1900, month + 1),
                "%02d");
        adapter.setLabel("日");
        return adapter;
    }

    private int getDaysInMonth(int year, int month) {
        // Gregorian leap rule: 2024 and 2000 are leap years, while 1900 is not.
        boolean isLeapYear = (year % 4 == 0) && (year % 100 != 0 || year % 400 == 0);

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return isLeapYear ? 29 : 28;
            default:
                // Any month outside 1..12 falls back to 30 days.
                return 30;
        }
    }

    /**
     * Receives start at 00:00:00 and end at 23:59:59 of the picked days, in epoch milliseconds.
     */
    public interface OnDatePickCallback {
        void onDatePick(long startDate, long endDate);
    }
}
