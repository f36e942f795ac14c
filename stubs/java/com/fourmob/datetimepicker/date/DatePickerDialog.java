/*
 * Stand-in for the datetimepicker fork's DatePickerDialog: a support DialogFragment showing an
 * android.widget.DatePicker limited to the min / max CalendarDay. The picked date (month
 * zero-based) goes to the OnDateSetListener when "确定" is pressed, or as soon as a day is tapped
 * with setCloseOnSingleTapDay(true). Written for this app's calls; not the original library.
 */
package com.fourmob.datetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Wraps a platform DatePicker in an AlertDialog. The library can vibrate when a day is tapped, but
 * this stub ignores the vibrate argument of newInstance.
 */
public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private CalendarDay minDate;
    private CalendarDay maxDate;
    private boolean closeOnSingleTapDay = true;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        return dialog;
    }

    public void setDateConstraints(CalendarDay minDate, CalendarDay maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public void setMinDate(CalendarDay minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(CalendarDay maxDate) {
        this.maxDate = maxDate;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        if (minDate != null) {
            picker.setMinDate(minDate.toMillis(false));
        }
        if (maxDate != null) {
            picker.setMaxDate(maxDate.toMillis(true));
        }
        picker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                if (closeOnSingleTapDay) {
                    deliver(y, m, d);
                    dismiss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        deliver(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private void deliver(int y, int m, int d) {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(y, m, d);
        if (minDate != null && picked.getTimeInMillis() < minDate.toMillis(false)) {
            picked.setTimeInMillis(minDate.toMillis(false));
        } else if (maxDate != null && picked.getTimeInMillis() > maxDate.toMillis(true)) {
            picked.setTimeInMillis(maxDate.toMillis(false));
        }
        // The next opening starts at the date just picked.
        year = picked.get(Calendar.YEAR);
        month = picked.get(Calendar.MONTH);
        day = picked.get(Calendar.DAY_OF_MONTH);
        if (listener != null) {
            listener.onDateSet(this, year, month, day);
        }
    }
}
