package com.melrinia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads a push message's receive time.
 */
public class TimeUtil {

    /**
     * Reads epoch milliseconds or "yyyy-MM-dd HH:mm:ss"; null for null or other text.
     */
    public static Date getDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        text = text.trim();
        if (text.matches("\\d+")) {
            return new Date(Long.parseLong(text));
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
