/*
 * Stand-in for wkvideoplayer's DensityUtil: screen size in pixels and dp to px. Written for this
 * app's calls; not the original library.
 */
package com.android.tedcoder.wkvideoplayer.util;

import android.content.Context;

public class DensityUtil {
    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
