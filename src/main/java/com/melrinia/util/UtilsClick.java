package com.melrinia.util;

/**
 * Guards against double taps.
 */
public class UtilsClick {
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * true when at least one second has passed since the last accepted click, i.e. the click
     * may go ahead; that click then becomes the last accepted one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
