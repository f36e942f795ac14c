/*
 * Resizes a bitmap to the given width and height with separate x and y factors, so the aspect
 * ratio is not kept.
 */
package com.melrinia.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ZoomImageUtil {

    /**
     * Scales the bitmap to exactly newWidth x newHeight.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        // Example: a 200x100 bitmap asked for 100x100 gives factors 0.5 and 1.
        float scaleWidth = (float) (newWidth / bitmap.getWidth());
        float scaleHeight = (float) (newHeight / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
