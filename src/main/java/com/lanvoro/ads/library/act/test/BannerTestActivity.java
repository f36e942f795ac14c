/*
 * Test screen that inflates the banner layout, finds the AdsBanner and its parent frame, and
 * starts the banner with a fixed slot string.
 */
package com.lanvoro.ads.library.act.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.lanvoro.ads.library.R;
import com.lanvoro.ads.library.act.AdsBanner;

public class BannerTestActivity extends FragmentActivity {

    protected AdsBanner banners;


    protected FrameLayout viewpagerParent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.test_banners);

        initView();
    }

    /**
     * Must run after setContentView, because both lookups return null until the layout is
     * inflated.
     */
    private void initView(){
        banners = (AdsBanner) findViewById(R.id.banners);
        viewpagerParent = (FrameLayout) findViewById(R.id.viewpager_parent);

        banners.initAdsBanner("0033");
    }

}
