/*
 * A bottom-anchored popup of wheels for year, month, day, hour and minute, limited to the range
 * between two epoch-millisecond bounds, that returns the chosen moment through a callback. The
 * constructor fills the year, hour and minute wheels once. It fills the month and day wheels for
 * the starting year and month, and the scroll listener rebuilds them whenever the year or month
 * wheel settles. Wheel positions are indexes into those ranges, so every read adds back the range
 * start taken from minDate.
 */
package com.velriria.horoysdk.framework.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velriria.horoysdk.framework.R;
import com.velriria.horoysdk.framework.view.wheelview.adapters.NumericWheelAdapter;
import com.velriria.horoysdk.framework.view.wheelview.views.OnWheelScrollListener;
import com.velriria.horoysdk.framework.view.wheelview.views.WheelView;
import com.velriria.horoysdk.util.ViewUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;

public class DatePickDialog extends PopupWindow implements View.OnClickListener {
    View contentView;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    TextView btn_ok;
    TextView btn_cancel;
    Activity activity;
    OnDatePickCallback callback;
    /**
     * Lower and upper bounds of the range, read through the deprecated Date getters, so years
     * count from 1900 and months from 0.
     */
    Date minDate;
    Date maxDate;

    /**
     * type picks which wheels stay visible (1 to 5; any other value keeps all five). current sets
     * the starting selection; outside min to max it falls back to the start of the range.
     */
    public DatePickDialog(final Activity activity, @DatePickDialog.Type int type, long min, long max, long current, final OnDatePickCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
        this.minDate = new Date(min);
        this.maxDate = new Date(max);

        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_pick_date, null);
        yearWheel = contentView.findViewById(R.id.wheel_view_year);
        monthWheel = contentView.findViewById(R.id.wheel_view_month);
        dayWheel = contentView.findViewById(R.id.wheel_view_day);
        hourWheel = contentView.findViewById(R.id.wheel_view_hour);
        minuteWheel = contentView.findViewById(R.id.wheel_view_min);
        btn_ok = contentView.findViewById(R.id.btn_ok);
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        ViewUtils.setClickListeners(this, btn_ok, btn_cancel);

        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);
        hourWheel.setVisibleItems(5);
        minuteWheel.setVisibleItems(5);

        // Only these three wheels get the listener, because the hour and minute ranges never
        // depend on the selected date.
        yearWheel.addScrollingListener(scrollListener);
        monthWheel.addScrollingListener(scrollListener);
        dayWheel.addScrollingListener(scrollListener);

        // getYear counts from 1900, so 1900 is added back for display; item 0 is the year of
        // minDate.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(activity, minDate.getYear() + 1900, maxDate.getYear() + 1900);
        yearAdapter.setLabel("年");
        yearWheel.setViewAdapter(yearAdapter);

        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(activity, 0, 23);
        hourAdapter.setLabel("时");
        hourWheel.setViewAdapter(hourAdapter);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(activity, 0, 59);
        minuteAdapter.setLabel("分");
        minuteWheel.setViewAdapter(minuteAdapter);

        // An out-of-range start selects the earliest year, month and day; hour and minute are not
        // set on this path.
        if (current < min || current > max) {
            monthWheel.setViewAdapter(createMonthAdapter(minDate.getYear()));
            dayWheel.setViewAdapter(createDayAdapter(minDate.getYear(), minDate.getMonth()));
            yearWheel.setCurrentItem(0);
            monthWheel.setCurrentItem(0);
            dayWheel.setCurrentItem(0);
        } else {
            Date currentDate = new Date(current);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(current);

            monthWheel.setViewAdapter(createMonthAdapter(currentDate.getYear()));
            dayWheel.setViewAdapter(createDayAdapter(currentDate.getYear(), currentDate.getMonth()));
            // Each index is the value minus its range start. With min 15 March 2020 and current 20
            // May 2020, the year index is 0 and the month index is 4 - 2 = 2 (the range starts at
            // 03, so item 2 is 05). The months differ, so the day index is 20 - 1 = 19.
            yearWheel.setCurrentItem(currentDate.getYear() - minDate.getYear());
            monthWheel.setCurrentItem(currentDate.getMonth() - (minDate.getYear() == currentDate.getYear() ? minDate.getMonth() : 0));
            dayWheel.setCurrentItem(currentDate.getDate() - (minDate.getYear() == currentDate.getYear() && minDate.getMonth() == currentDate.getMonth() ? minDate.getDate() : 1));
            // Hour and minute ranges start at 0, so the calendar values are the indexes
            // themselves.
            hourWheel.setCurrentItem(currentCalendar.get(Calendar.HOUR_OF_DAY));
            minuteWheel.setCurrentItem(currentCalendar.get(Calendar.MINUTE));
        }


        switch (type) {
            case 1:
                // year, month and day only
                minuteWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                // Hidden wheels are reset to 0, so this type reports midnight.
                minuteWheel.setCurrentItem(0);
                hourWheel.setCurrentItem(0);
                break;
            case 2:
                // no minute wheel
                minuteWheel.setVisibility(View.GONE);
                // Reset so the reported minute is 0.
                minuteWheel.setCurrentItem(0);
                break;
            case 3:
                // larger text
                yearWheel.selectedTextSize = 18;
                yearWheel.textSize = 16;
                monthWheel.selectedTextSize = 18;
                monthWheel.textSize = 16;
                dayWheel.selectedTextSize = 18;
                dayWheel.textSize = 16;
                hourWheel.selectedTextSize = 18;
                hourWheel.textSize = 16;
                minuteWheel.selectedTextSize = 18;
                minuteWheel.textSize = 16;
                break;
            case 4:
                // no year wheel
                yearWheel.setVisibility(View.GONE);
                break;
            case 5:
                // hour wheel only
                hourWheel.setVisibility(View.VISIBLE);
                // The hidden date wheels keep the start selection set above, so the result is that
                // date with the chosen hour.
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Full width and content height, focusable, closed by an outside touch, over a translucent
        // black background.
        setContentView(contentView);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x4c000000));
        setAnimationStyle(R.style.AnimBottom);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_ok) {
            // The callback is skipped when null, but OK still closes the popup.
            if (callback != null) {
                // Indexes are turned back into values the same way the constructor set them, so
                // the month and day offsets apply only in minDate's own year and month.
                int year = minDate.getYear() + yearWheel.getCurrentItem();
                int month = (year == minDate.getYear() ? minDate.getMonth() : 0) + monthWheel.getCurrentItem();
                int date = (year == minDate.getYear() && month == minDate.getMonth() ? minDate.getDate() : 1) + dayWheel.getCurrentItem();

                Date result = new Date();
                // The day is set to 1 first so setYear and setMonth cannot roll over. On the 31st,
                // setting February would otherwise push the date into March before the real day is
                // applied.
                result.setDate(1);
                result.setYear(year);
                result.setMonth(month);
                result.setDate(date);
                result.setHours(hourWheel.getCurrentItem());
                result.setMinutes(minuteWheel.getCurrentItem());
                result.setSeconds(0);
                callback.onDatePicked(result.getTime());
            }
            dismiss();
        }
    }


    /**
     * Anchors the popup at the bottom of the activity's decor view and dims the window; the
     * dismiss listener removes the dim. Any exception is swallowed silently.
     */
    public void show() {
        try {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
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

    @Override
    public void dismiss() {
        // A failing dismiss is swallowed instead of thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }


    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int currentYear = minDate.getYear() + yearWheel.getCurrentItem();
            // A year change rebuilds both ranges and selects the first month and day. The day
            // range is built for the first allowed month: minDate's month in minDate's year,
            // January otherwise.
            if (wheel.getId() == R.id.wheel_view_year) {
                monthWheel.setViewAdapter(createMonthAdapter(currentYear));

                int currentMonth = (currentYear == minDate.getYear() ? minDate.getMonth() : 0);
                dayWheel.setViewAdapter(createDayAdapter(currentYear, currentMonth));

                dayWheel.setCurrentItem(0);
                monthWheel.setCurrentItem(0);
            } else if (wheel.getId() == R.id.wheel_view_month) {
                int currentMonth = (currentYear == minDate.getYear() ? minDate.getMonth() : 0) + monthWheel.getCurrentItem();
                dayWheel.setViewAdapter(createDayAdapter(currentYear, currentMonth));
                dayWheel.setCurrentItem(0);
            } else if (wheel.getId() == R.id.wheel_view_day) {

            }
        }
    };

    /**
     * Months display as 1 to 12, hence the +1 on the 0-based Date month. The range starts at
     * minDate's month only in its year and ends at maxDate's month only in its year; both bounds
     * in one year from March to August give 3 to 8.
     */
    private NumericWheelAdapter createMonthAdapter(int year) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(activity, year == minDate.getYear() ? minDate.getMonth() + 1 : 1,
                year == maxDate.getYear() ? maxDate.getMonth() + 1 : 12, "%02d");
        adapter.setLabel("月");
        return adapter;
    }

    /**
     * year is 1900-based and month 0-based. The range starts at minDate's day only in that exact
     * year and month and ends at maxDate's day likewise; otherwise it ends at the month length,
     * which getDaysInMonth takes as a full year and a 1-based month.
     */
    private NumericWheelAdapter createDayAdapter(int year, int month) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(activity,
                (year == minDate.getYear() && month == minDate.getMonth()) ? minDate.getDate() : 1,
                (year == maxDate.getYear() && month == maxDate.getMonth()) ? maxDate.getDate() : getDaysInMonth(year + 1900, month + 1), "%02d");
        adapter.setLabel("日");
        return adapter;
    }

    /**
     * Returns 31 for the listed months, 28 or 29 for February, and 30 for every other month
     * number. Leap years divide by 4 but not 100, or by 400: 2024 and 2000 give 29, 1900 gives 28.
     */
    private int getDaysInMonth(int year, int month) {
        boolean isLeapYear = true;
        int days = 30;
        if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
            isLeapYear = true;
        } else {
            isLeapYear = false;
        }
        switch (month) {
            case 2:
                days = 28;
                if (isLeapYear)
                    days = 29;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
        }
        return days;

    }

    /**
     * Kept only in source; it marks the type parameter but lists no allowed values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Receives the picked moment as epoch milliseconds, built in the default time zone.
     */
    public interface OnDatePickCallback {
        void onDatePicked(long value);
    }
}
