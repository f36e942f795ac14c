/*
 * Shows a screen with two actions: one closes it, the other closes it and opens MyChangeActivity
 * with the extra "type" set to "receive". ButterKnife binds the views after setContentView, which
 * must come first so the ids exist.
 */
package com.melrinia.activity.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrinia.R;
import com.melrinia.activity.BaseActivity;
import com.melrinia.view.TopBar;

/**
 * 抽换情况
 */
public class ToMatchActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.tv_back_home)
    TextView tvBackHome;
    @BindView(R.id.tv_to_mine)
    TextView tvToMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_match);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.tv_back_home, R.id.tv_to_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back_home:
                finish();
                break;
            case R.id.tv_to_mine:
                // finish() only marks this screen for closing, so the next line still starts the
                // new activity.
                finish();
                //跳转我的抽换: the tab of my answers
                startActivity(new Intent(ToMatchActivity.this, MyChangeActivity.class).putExtra("type", "receive"));
                break;
        }
    }
}
