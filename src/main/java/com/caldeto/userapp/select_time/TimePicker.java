/*
 * Builds a year and/or month picker limited to a start and an end instant, and reports the chosen
 * month as a Date on confirm. Builder.create constructs the picker, hands it the interceptor and
 * then calls init, which creates the wheels the type flags ask for and sets the year range.
 * updateRanges narrows the month wheel to the months inside the range for the selected year, and
 * runs again on every year change and from setSelectedDate. getSelected turns the wheel values
 * into the first day of that month, which onConfirm hands to the listener.
 */
package com.caldeto.userapp.select_time;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择器：type 为 TYPE_YEAR、TYPE_MONTH 的组合
 */
public class TimePicker extends BasePicker {

    /**
     * Bit flags: pass TYPE_YEAR | TYPE_MONTH (3) for both wheels, or one of them alone.
     */
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;

    private final int mType;
    private final OnTimeSelectListener mListener;
    private final Calendar mStart = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private PickerView mYearPicker, mMonthPicker;

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker timePicker, Date date);
    }

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        mType = type;
        mListener = listener;
    }

    private void init(long startMillis, long endMillis, boolean containsEndDate) {
        mStart.setTimeInMillis(startMillis);
        // When the end date is excluded, one millisecond is taken off. An end of midnight 1
        // January 2024 thus makes 31 December 2023 the last selectable day and 2023 the last year.
        mEnd.setTimeInMillis(containsEndDate ? endMillis : endMillis - 1);
        if ((mType & TYPE_YEAR) != 0) {
            mYearPicker = createPickerView(TYPE_YEAR);
            mYearPicker.setMinValue(mStart.get(Calendar.YEAR));
            mYearPicker.setMaxValue(mEnd.get(Calendar.YEAR));
            mYearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateRanges());
        }
        if ((mType & TYPE_MONTH) != 0) {
            mMonthPicker = createPickerView(TYPE_MONTH);
        }
        updateRanges();
    }

    /**
     * 月的可选范围随所选年份变化，不超出起止日期
     */
    private void updateRanges() {
        Calendar c = getSelected();
        if (mMonthPicker != null) {
            // Calendar months count from 0, hence the +1. A start in March 2021 with 2021 selected
            // gives a minimum of 3; any later year gives a minimum of 1.
            mMonthPicker.setMinValue(sameYear(c, mStart) ? mStart.get(Calendar.MONTH) + 1 : 1);
            mMonthPicker.setMaxValue(sameYear(c, mEnd) ? mEnd.get(Calendar.MONTH) + 1 : 12);
        }
    }

    private static boolean sameYear(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    private Calendar getSelected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Without a year wheel the end's year is used, and without a month wheel January. The
        // cleared fields leave the time at midnight of day 1.
        c.set(mYearPicker != null ? mYearPicker.getValue() : mEnd.get(Calendar.YEAR),
                mMonthPicker != null ? mMonthPicker.getValue() - 1 : 0, 1);
        return c;
    }

    /**
     * 设置选中的日期
     */
    public void setSelectedDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        if (mYearPicker != null) mYearPicker.setValue(c.get(Calendar.YEAR));
        // The ranges are updated between the two setters so the month range already matches the
        // new year when the month is set.
        updateRanges();
        if (mMonthPicker != null) mMonthPicker.setValue(c.get(Calendar.MONTH) + 1);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            mListener.onTimeSelect(this, getSelected().getTime());
        }
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private boolean containsEndDate;
        private long startMillis;
        /**
         * Defaults are a start of 0 (the epoch) and an end at the time the Builder was made,
         * unless setRangDate replaces both.
         */
        private long endMillis = System.currentTimeMillis();
        private Interceptor interceptor;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
        }

        public Builder setContainsEndDate(boolean containsEndDate) {
            this.containsEndDate = containsEndDate;
            return this;
        }

        public Builder setRangDate(long startMillis, long endMillis) {
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public TimePicker create() {
            TimePicker picker = new TimePicker(context, type, listener);
            picker.mInterceptor = interceptor;
            picker.init(startMillis, endMillis, containsEndDate);
            return picker;
        }
    }
}
