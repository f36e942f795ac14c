/*
 * Builds a tab screen on the legacy TabActivity: three child activities (wifi, main and login) are
 * added as tabs by tag, and three bound LinearLayouts serve as the tab buttons. A click on one
 * layout calls selectTab with that tab's index. selectTab shows the tab by its tag and colours its
 * label base_red while the other two labels turn gray. ButterKnife must bind the views before init
 * runs, and init must set tabHost before the first selectTab call.
 */
package com.melrinia.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrinia.R;

/**
 * webApp主页面
 */
public class Main3Activity extends TabActivity implements View.OnClickListener {
    @BindView(R.id.tab1_main3)
    LinearLayout layout1;//wifi
    @BindView(R.id.tab2_main3)
    LinearLayout layout2;
    @BindView(R.id.tab3_main3)
    LinearLayout layout3;
    @BindView(R.id.tv1_main3)
    TextView tv1;
    @BindView(R.id.tv2_main3)
    TextView tv2;
    @BindView(R.id.tv3_main3)
    TextView tv3;

    private TabHost tabHost;
    /**
     * Each tag names both a tab spec and its indicator text. selectTab finds tabs by these tags,
     * not by their position.
     */
    public static final String TAB_WIFI = "tabWifi";
    public static final String TAB_LOGIN = "tabLogin";
    public static final String TAB_MAIN = "tabMain";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // Fills the @BindView fields that init and selectTab use, so it must come before them.
        ButterKnife.bind(this);
        init();
        // Starts on the wifi tab.
        selectTab(0);

    }

    private void init() {
        tabHost = this.getTabHost();
        // Each tab's content is a whole activity started from an Intent. Tabs are added in wifi,
        // main, login order.
        TabHost.TabSpec tspec1 = tabHost.newTabSpec(TAB_WIFI).setIndicator(TAB_WIFI).setContent(new Intent(this,WifiActivity.class));
        tabHost.addTab(tspec1);
        TabHost.TabSpec tspec2 = tabHost.newTabSpec(TAB_MAIN).setIndicator(TAB_MAIN).setContent(new Intent(this,MainActivity.class));
        tabHost.addTab(tspec2);
        TabHost.TabSpec tspec3 = tabHost.newTabSpec(TAB_LOGIN).setIndicator(TAB_LOGIN).setContent(new Intent(this,LoginActivity.class));
        tabHost.addTab(tspec3);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
    }

    /**
     * Index 0, 1 and 2 map to the wifi, main and login tabs; any other index changes nothing.
     * Example: selectTab(1) calls resetTab(1), which paints tv2 red and tv1 and tv3 gray, then
     * shows the main tab by tag and sets tv2 red again.
     */
    private void selectTab(int i) {
        switch (i) {
            case 0:
                resetTab(0);
                tabHost.setCurrentTabByTag(TAB_WIFI);
                // Every label uses the same ic_about top drawable, so only the text colour marks
                // the selected tab.
                tv1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv1.setTextColor(getResources().getColor(R.color.base_red));
                break;
            case 1:
                resetTab(1);
                tabHost.setCurrentTabByTag(TAB_MAIN);
                tv2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv2.setTextColor(getResources().getColor(R.color.base_red));
                break;
            case 2:
                resetTab(2);
                tabHost.setCurrentTabByTag(TAB_LOGIN);
                tv3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv3.setTextColor(getResources().getColor(R.color.base_red));
                break;
        }
    }

    /**
     * Repaints all three labels for index i: label i turns base_red and the other two gray, and
     * each label's top drawable is reset to ic_about.
     */
    private void resetTab(int i) {
        switch (i) {
            case 0:
                tv1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv1.setTextColor(getResources().getColor(R.color.base_red));
                tv2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv2.setTextColor(getResources().getColor(R.color.gray));
                tv3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv3.setTextColor(getResources().getColor(R.color.gray));

                break;
            case 1:
                tv1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv1.setTextColor(getResources().getColor(R.color.gray));
                tv2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv2.setTextColor(getResources().getColor(R.color.base_red));
                tv3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv3.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 2:
                tv1.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv1.setTextColor(getResources().getColor(R.color.gray));
                tv2.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv2.setTextColor(getResources().getColor(R.color.gray));
                tv3.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_about), null, null);
                tv3.setTextColor(getResources().getColor(R.color.base_red));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each clicked layout's id to its tab index; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.tab1_main3:
                selectTab(0);
                break;
            case R.id.tab2_main3:
                selectTab(1);
                break;
            case R.id.tab3_main3:
                selectTab(2);
                break;

        }
    }
}
