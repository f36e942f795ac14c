/*
 * Collects a password, and optionally a user name, for one Wi-Fi entry and hands them back through
 * a listener. Callers must set the title and button labels with the chained setters before the
 * dialog is first shown, because initView reads those fields only once, inside onCreate.
 * Submitting reads both input fields, passes them with the stored Wifi object to the listener and
 * then dismisses; cancel only dismisses.
 */
package com.melrinia.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.R;

public class WifiDialog extends Dialog implements View.OnClickListener {

    private TextView wifi_dialog_username;
    private TextView wifi_dialog_name;
    private EditText wifi_dialog_password;
    private TextView wifi_dialog_submit;
    private TextView wifi_dialog_cancel;
    private Context mContext;
    private OnSetPwdListener listener = null;

    private String title;
    private String positiveName;
    private String negativeName;
    private String userName;
    private String password;
    /**
     * The entry being configured; it is not read here, only passed back unchanged in the submit
     * callback.
     */
    private MyWifiManager.Wifi wifi;
    /**
     * Stays false with the two-argument constructor, which hides the user name field.
     */
    private boolean isShowUserName;

    public WifiDialog(Context context, MyWifiManager.Wifi wifi) {
        super(context);
        this.wifi = wifi;
    }

    public WifiDialog(Context context, MyWifiManager.Wifi wifi, boolean isShowUserName) {
        this(context, wifi);
        this.isShowUserName = isShowUserName;
    }

    /**
     * Returns this so calls can chain; a null or empty title leaves the layout's own text in
     * place.
     */
    public WifiDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public WifiDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public WifiDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_dialog);
        initView();
    }

    private void initView() {
        wifi_dialog_password = (EditText) findViewById(R.id.wifi_dialog_password);
        wifi_dialog_username = (EditText) findViewById(R.id.wifi_dialog_username);
        wifi_dialog_name = (TextView) findViewById(R.id.wifi_dialog_name);
        wifi_dialog_submit = (TextView) findViewById(R.id.wifi_dialog_submit);
        wifi_dialog_submit.setOnClickListener(this);
        wifi_dialog_cancel = (TextView) findViewById(R.id.wifi_dialog_cancel);
        wifi_dialog_cancel.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden field takes no space; its text is still read
        // on submit.
        if (isShowUserName) {
            wifi_dialog_username.setVisibility(View.VISIBLE);
        } else {
            wifi_dialog_username.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            wifi_dialog_submit.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            wifi_dialog_cancel.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            wifi_dialog_name.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_dialog_cancel:
                this.dismiss();
                break;
            // With no listener set, tapping submit does nothing and the dialog stays open; the
            // inputs are read only when there is a listener to receive them.
            case R.id.wifi_dialog_submit:
                if (listener != null) {
                    password = wifi_dialog_password.getText().toString();
                    userName = wifi_dialog_username.getText().toString();
                    // Arguments go in the order wifi, password, user name; an empty field arrives
                    // as an empty string, not null.
                    listener.onSetPwd(wifi, password, userName);
                    this.dismiss();
                }
                break;
        }
    }

    /**
     * Can be set before or after the dialog is shown, because the listener is looked up at click
     * time.
     */
    public void setOnSetPwdListener(OnSetPwdListener listener) {
        this.listener = listener;
    }
}
