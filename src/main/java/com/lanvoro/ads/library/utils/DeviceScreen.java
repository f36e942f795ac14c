package com.lanvoro.ads.library.utils;

import android.content.Context;

/**
 * Screen size helpers for choosing ad materials.
 */
public class DeviceScreen {

    /**
     * Height in pixels of the full-screen splash ad area, i.e. the screen height.
     */
    public static int getAdHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
