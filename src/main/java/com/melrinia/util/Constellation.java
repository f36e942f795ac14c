package com.melrinia.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 星座
 */
public class Constellation {

    /**
     * First day of each sign in the month given by the index (January = 0).
     */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    /**
     * The sign that starts in each month; the days before START_DAYS belong to the previous one.
     */
    private static final String[] NAMES = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public static String getConstellation(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (day < START_DAYS[month]) {
            month = (month + 11) % 12;
        }
        return NAMES[month];
    }
}
