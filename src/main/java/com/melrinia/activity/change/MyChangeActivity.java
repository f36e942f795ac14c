/*
 * Screen with two tabs listing the user's change requests: one tab for those the user published
 * and one for those the user accepted. onCreate inflates the layout, binds the views and calls
 * initView. initView builds the two fragments, hands them with their titles to a TabAdapter on the
 * view pager, links the sliding tab strip to the pager, and finally picks the starting tab from
 * the launching intent.
 */
package com.melrinia.activity.change;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.melrinia.R;
import com.melrinia.activity.BaseActivity;
import com.melrinia.adapter.TabAdapter;
import com.melrinia.fragment.change.MineAcceptFragment;
import com.melrinia.fragment.change.MineChangeFragment;
import com.melrinia.view.EmptyView;
import com.melrinia.view.FixedViewPager;
import com.melrinia.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的改签
 */
public class MyChangeActivity extends BaseActivity{

    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    FixedViewPager mViewPager;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    private TabAdapter mTabAdapter;
    /**
     * Filled once in initView; the fragment at each index pairs with the title at the same index
     * in titles.
     */
    private  ArrayList<Fragment> fs = new ArrayList<>();
    private String[] titles;
    List<String> titleList = new ArrayList<>();
    private TextView bar_title;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_change);

        ButterKnife.bind(this);


        initView();

    }

    private void initView() {

        bar_title = (TextView) topBar.findViewById(R.id.bar_title);
        // The title TextView is looked up inside TopBar by id so its size can be set to 18sp here.
        bar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);


        titles = new String[]{"我发布的","我接受的"};

        fs.add(new MineChangeFragment());
        fs.add(new MineAcceptFragment());


        mTabAdapter = new TabAdapter(getSupportFragmentManager(), fs, titles);
        mViewPager.setAdapter(mTabAdapter);
        // The tab strip is attached after the pager has its adapter, so it can read the page count
        // and show the two titles.
        tabLayout.setViewPager(mViewPager,titles);
        tabLayout.setCurrentTab(0);
        mTabAdapter.notifyDataSetChanged();


        type = getIntent().getStringExtra("type");
        // Only the exact extra value "receive" opens the second tab (the accepted list); a missing
        // extra or any other value leaves the first tab selected.
        if (type!=null&&type.equals("receive")){
            tabLayout.setCurrentTab(1);
        }

    }
}
