package com.melrinia.view.dao;

/**
 * Guard against double taps: isFastClick() is true when at least a second has passed since the
 * last time it returned true, so the caller may act on this click.
 */
public class UtilsClick {

    private static final long MIN_INTERVAL = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
