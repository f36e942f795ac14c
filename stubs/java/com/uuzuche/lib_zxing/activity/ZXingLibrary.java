/*
 * Stand-in for lib_zxing's ZXingLibrary: the camera scanner is not part of this build, so
 * preparing its display settings does nothing. Written for this app's calls; not the original
 * library.
 */
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
