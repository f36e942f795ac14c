/*
 * Stand-in for the datetimepicker fork's CalendarDay: the calendar day (local time zone) of an
 * instant, used as a picker limit. Written for this app's calls; not the original library.
 */
package com.fourmob.datetimepicker.date;

import java.util.Calendar;

public class CalendarDay {
    final int year;
    final int month;
    final int day;

    public CalendarDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Midnight at the start of the day, or the last millisecond of it when endOfDay. */
    long toMillis(boolean endOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        if (endOfDay) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MILLISECOND, -1);
        }
        return calendar.getTimeInMillis();
    }
}
