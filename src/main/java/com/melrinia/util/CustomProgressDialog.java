package com.melrinia.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's spinning progress dialog with a message.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
    }
}
