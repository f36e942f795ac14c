/*
 * Stand-in for Android-PickerView's TimePickerView (3.x Builder API): a bottom dialog with a wheel
 * for each field switched on by setType (year, month, day, hour, minute, second), starting at
 * setDate and kept within setRangDate. "确定" reports the chosen Date to the OnTimeSelectListener.
 * Written for this app's calls; not the original library.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows one NumberPicker wheel for each field switched on in the type array and starts them at
 * setDate's value, or now, clamped into the range. The day wheel is refitted whenever the year or
 * month wheel turns. On submit the listener gets the wheels' date, clamped to the range again.
 * Android-PickerView's default range is the years 1900 to 2100, but without setRangDate this stub
 * uses 100 years either side of now, and each label is a separate text after its wheel.
 */
public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;
        private boolean[] type = {true, true, true, true, true, true};
        private int titleSize;
        private String titleText = "";
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private Integer titleColor;
        private Integer submitColor;
        private Integer cancelColor;
        private Integer titleBgColor;
        private Integer bgColor;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            this.bgColor = color;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder b;

    private TimePickerView(Builder builder) {
        this.b = builder;
    }

    public void show() {
        final PickerFrame frame = new PickerFrame(b.context);
        frame.dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        frame.title.setText(b.titleText);
        if (b.titleSize > 0) {
            frame.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSize);
        }
        if (b.titleColor != null) {
            frame.title.setTextColor(b.titleColor);
        }
        if (b.submitColor != null) {
            frame.submit.setTextColor(b.submitColor);
        }
        if (b.cancelColor != null) {
            frame.cancel.setTextColor(b.cancelColor);
        }
        if (b.titleBgColor != null) {
            frame.bar.setBackgroundColor(b.titleBgColor);
        }
        if (b.bgColor != null) {
            frame.columns.setBackgroundColor(b.bgColor);
        }

        final Calendar start = b.startDate != null ? b.startDate : yearsFromNow(-100);
        final Calendar end = b.endDate != null ? b.endDate : yearsFromNow(100);
        final Calendar initial = clamp(b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance(), start, end);
        final int firstYear = start.get(Calendar.YEAR);

        final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            if (!b.type[i]) {
                continue;
            }
            String[] values = i == 0 ? numbers(firstYear, end.get(Calendar.YEAR))
                    : i == 1 ? numbers(1, 12)
                    : i == 2 ? numbers(1, initial.getActualMaximum(Calendar.DAY_OF_MONTH))
                    : numbers(0, i == 3 ? 23 : 59);
            int selected = i == 0 ? initial.get(Calendar.YEAR) - firstYear
                    : i == 2 ? initial.get(Calendar.DAY_OF_MONTH) - 1
                    : initial.get(FIELDS[i]);
            pickers[i] = frame.addColumn(values, selected, b.cyclic, b.labels[i]);
        }
        if (pickers[2] != null) {
            // The day wheel follows the length of the chosen month.
            NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar c = read(pickers, initial, firstYear);
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    PickerFrame.setValues(pickers[2], numbers(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)), pickers[2].getValue());
                }
            };
            if (pickers[0] != null) {
                pickers[0].setOnValueChangedListener(monthLength);
            }
            if (pickers[1] != null) {
                pickers[1].setOnValueChangedListener(monthLength);
            }
        }
        frame.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frame.dialog.dismiss();
                Date date = clamp(read(pickers, initial, firstYear), start, end).getTime();
                b.listener.onTimeSelect(date, v);
            }
        });
        frame.dialog.show();
    }

    /** The date shown by the wheels; fields without a wheel keep the initial date's value. */
    private static Calendar read(NumberPicker[] pickers, Calendar initial, int firstYear) {
        Calendar c = (Calendar) initial.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (pickers[0] != null) {
            c.set(Calendar.YEAR, firstYear + pickers[0].getValue());
        }
        if (pickers[1] != null) {
            c.set(Calendar.MONTH, pickers[1].getValue());
        }
        int day = pickers[2] != null ? pickers[2].getValue() + 1 : initial.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                c.set(FIELDS[i], pickers[i].getValue());
            }
        }
        return c;
    }

    private static Calendar clamp(Calendar c, Calendar start, Calendar end) {
        if (c.before(start)) {
            return (Calendar) start.clone();
        }
        if (c.after(end)) {
            return (Calendar) end.clone();
        }
        return c;
    }

    private static Calendar yearsFromNow(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return c;
    }

    private static String[] numbers(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }
}
