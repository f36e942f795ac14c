/*
 * Three fragments are created up front in the same order as the tab titles, so tab position i
 * selects fs[i]. Adding a tab means keeping both arrays aligned. Selecting a tab swaps its
 * fragment into the container, and reselecting does nothing.
 */
package com.melrinia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melrinia.R;
import com.melrinia.fragment.FoodOrderFragment;
import com.melrinia.fragment.HotelOrderFragment;
import com.melrinia.fragment.NovelOrderFragment;
import com.melrinia.view.TopBar;

import java.util.ArrayList;

/**
 * 我的订单: novel, hotel and food orders in tabs; the food orders, or the novel orders when started with the extra "novel".
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle("我的订单");
        final FrameLayout container = (FrameLayout) findViewById(R.id.container);
        // The array index must match the tab titles' order below.
        final Fragment[] fs = {new NovelOrderFragment(), new HotelOrderFragment(), new FoodOrderFragment()};
        ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();
        for (final String title : new String[]{"小说", "酒店", "订餐"}) {
            tabs.add(new CustomTabEntity() {
                public String getTabTitle() { return title; }
                public int getTabSelectedIcon() { return 0; }
                public int getTabUnselectedIcon() { return 0; }
            });
        }
        CommonTabLayout tabLayout = (CommonTabLayout) findViewById(R.id.tabs);
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            public void onTabSelect(int position) { replace(container.getId(), fs[position]); }
            public void onTabReselect(int position) { }
        });
        // the novel menu entry passes "novel"; the food pay screen passes "index" 2 (food)
        int index = getIntent().getBooleanExtra("novel", false) ? 0 : getIntent().getIntExtra("index", 2);
        // The "novel" extra wins over "index". With neither extra, 2 opens the food orders. The
        // value must be 0, 1 or 2, the positions in fs.
        tabLayout.setCurrentTab(index);
        // On recreation only the tab highlight is set here, and the container is left as it is.
        if (savedInstanceState == null) {
            replace(container.getId(), fs[index]);
        }
    }
}
