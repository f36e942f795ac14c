package com.melrinia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates for the ticket search: strings, timestamps (ms) and weekdays.
 */
public class DateUtil {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    /** getTimeStamp's answer to text that does not parse: before any time that it reads, in any zone. */
    private static final long NO_TIME = Long.MIN_VALUE / 2;

    /**
     * Today and the next six days as "yyyy-MM-dd".
     */
    public static List<String> get7date() {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * The time in ms of text read with pattern, or NO_TIME if it does not parse.
     */
    public static long getTimeStamp(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return NO_TIME;
        }
    }

    public static long getStringToDate(String text, String pattern) {
        return getTimeStamp(text, pattern);
    }

    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Normalises "year-month-day-" (e.g. "2019-1-5-") to "yyyy-MM-dd"; text that does not parse
     * is returned as given.
     */
    public static String getCurDate(String text) {
        try {
            Date date = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(text);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        } catch (ParseException | NullPointerException e) {
            return text;
        }
    }

    /**
     * The weekday of a "yyyy-MM-dd" date, e.g. "周一"; "" if it does not parse.
     */
    public static String getWeek(String date) {
        long millis = getTimeStamp(date, "yyyy-MM-dd");
        if (millis == NO_TIME) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whole days in a span of ms.
     */
    public static int getDay(long millis) {
        return (int) (millis / DAY_MILLIS);
    }
}
