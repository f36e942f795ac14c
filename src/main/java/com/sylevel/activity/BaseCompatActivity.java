package com.sylevel.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout from initLayoutId(), then calls findView() and initView() in that order.
 */
public abstract class BaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutId());
        findView();
        initView();
    }

    public abstract int initLayoutId();

    public abstract void findView();

    public abstract void initView();
}
