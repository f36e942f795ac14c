package com.melrinia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * How long ago a content was published, as shown in lists.
 */
public class TimeShow {

    /**
     * millis is an epoch time in ms as text. Gives 刚刚, N分钟前, N小时前, 昨天, then the date
     * ("MM-dd" this year, "yyyy-MM-dd" before); withTime adds " HH:mm" to 昨天 and dates.
     * Text that is not a number gives "".
     */
    public static String getTimeshow(String millis, boolean withTime) {
        long time;
        try {
            time = Long.parseLong(millis.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        long diff = now.getTimeInMillis() - time;
        String clock = withTime ? new SimpleDateFormat(" HH:mm", Locale.CHINA).format(new Date(time)) : "";

        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff >= 0 && isSameDay(then, now)) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(then, yesterday)) {
            return "昨天" + clock;
        }
        String pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time)) + clock;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
