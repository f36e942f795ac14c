/*
 * Shows a confirmation dialog with a title, a message and up to two buttons, inflated from
 * R.layout.dialog. Callers set the texts and an OkListener or NoListener, and each button
 * dismisses the dialog before calling its listener. Back presses and outside touches are disabled,
 * so the buttons are the only way to close it.
 */
package com.melrinia.util;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.melrinia.R;

/**
 * 确认对话框，支持一个按钮和两个按钮
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    public OkListener okListener;
    public NoListener noListener;
    protected View rootView;
    protected TextView title, message, no, yes;
    public View root;

    public MyDialog(@NonNull Context context) {
        super(context, R.style.ActDialog);
        init(context);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes up no space.
     */
    public void showNo(boolean show) {
        if (show) no.setVisibility(View.VISIBLE);
        else no.setVisibility(View.GONE);
    }

    public void showYes(boolean show) {
        if (show) yes.setVisibility(View.VISIBLE);
        else yes.setVisibility(View.GONE);
    }

    public interface OkListener {
        void ok();
    }

    public interface NoListener {
        void no();
    }

    public void setTitle(String string) {
        title.setText(string);
    }

    public void setMessage(String str) {
        message.setText(str);
    }

    private void init(Context context) {
        root = View.inflate(context, R.layout.dialog, null);
        initView(root);
        setContentView(root);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, and then the tapped button loses its
        // click handler. If this same dialog is shown again, that button no longer responds, while
        // the other one still does.
        if (view.getId() == R.id.my_no) {
            dismiss();
            if (null != noListener)
                noListener.no();
            no.setOnClickListener(null);
        } else if (view.getId() == R.id.my_yes) {
            dismiss();
            if (null != okListener)
                okListener.ok();
            yes.setOnClickListener(null);
        }
    }

    private void initView(View rootView) {
        title = rootView.findViewById(R.id.title);
        message = rootView.findViewById(R.id.message);
        no = rootView.findViewById(R.id.my_no);
        no.setOnClickListener(this);
        yes = rootView.findViewById(R.id.my_yes);
        yes.setOnClickListener(this);
    }

    public void setOkListener(OkListener okListener) {
        this.okListener = okListener;
    }

    public void setYesText(String yes) {
        // Concatenating with "" turns a null argument into the text "null".
        this.yes.setText("" + yes);
    }

    public void setNoListener(NoListener noListener) {
        this.noListener = noListener;
    }

    public void setNoText(String no_) {
        no.setText("" + no_);
    }

    public void setNoBtnGone() {
        no.setVisibility(View.GONE);
    }
}
