/*
 * Builds a confirm dialog in onCreate from dialog_commom, showing the title and message given
 * beforehand; both buttons route through onClick to the OnCloseListener.
 */
package com.melrinia.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melrinia.R;

/**
 * Confirm dialog with a message and cancel/confirm buttons. Cancel reports false and closes the
 * dialog; confirm reports true and leaves closing to the listener.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final String content;
    private final OnCloseListener listener;
    private String title;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns the dialog for chaining; the title is read only in onCreate, so set it before the
     * first show.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Only outside touches are blocked; the back key can still cancel the dialog, and then the
        // listener is not called.
        setCanceledOnTouchOutside(false);
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView contentView = (TextView) findViewById(R.id.content);
        TextView cancelView = (TextView) findViewById(R.id.cancel);
        TextView submitView = (TextView) findViewById(R.id.submit);
        // A null or empty title hides the title view and frees its space.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        contentView.setText(content);
        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        } else if (v.getId() == R.id.submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }
}
