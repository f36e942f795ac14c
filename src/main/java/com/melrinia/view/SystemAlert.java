/*
 * Creates an AlertDialog whose window adds no dimming behind it and has a plain BitmapDrawable
 * background, and sets the window attribute width and height to MATCH_PARENT.
 */
package com.melrinia.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class SystemAlert extends AlertDialog {

    private Window mWindow;
    public SystemAlert(Context context) {
        super(context);
        mWindow = this.getWindow();
        mWindow.setDimAmount(0);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
