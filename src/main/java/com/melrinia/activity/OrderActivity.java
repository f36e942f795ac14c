package com.melrinia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.melrinia.R;
import com.melrinia.fragment.FoodOrderFragment;
import com.melrinia.fragment.NovelOrderFragment;
import com.melrinia.view.TopBar;

/**
 * 我的订单: the food order list, or the novel order list when started with the extra "novel".
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle("我的订单");
        if (savedInstanceState == null) {
            FrameLayout container = (FrameLayout) findViewById(R.id.container);
            replace(container.getId(), getIntent().getBooleanExtra("novel", false) ? new NovelOrderFragment() : new FoodOrderFragment());
        }
    }
}
