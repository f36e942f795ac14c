/*
 * Shows a fixed message and a sure button whose tap is passed to the listener set by
 * setmOnSureOnClickListener.
 */
package com.melrinia.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrinia.R;

/**
 * Notice dialog with a single sure button, shown after a change request has been published.
 */
public class OneDialog extends Dialog {

    public interface onSureOnClickListener {
        void onSureClick();
    }

    private onSureOnClickListener mOnSureOnClickListener;

    public OneDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one);
        TextView message = (TextView) findViewById(R.id.tv_message);
        message.setText("发布成功");
        TextView sure = (TextView) findViewById(R.id.tv_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing; the dialog never dismisses itself, so the
                // listener must.
                if (mOnSureOnClickListener != null) {
                    mOnSureOnClickListener.onSureClick();
                }
            }
        });
    }

    /**
     * The listener is read at tap time, so it may be set before or after the dialog is shown.
     */
    public void setmOnSureOnClickListener(onSureOnClickListener listener) {
        this.mOnSureOnClickListener = listener;
    }
}
