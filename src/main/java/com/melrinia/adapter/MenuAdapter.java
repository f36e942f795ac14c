package com.melrinia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of a channel's sub-channel menu, one child fragment per sub-channel, paged as TabAdapter
 * pages (the channel fragments pass an empty title array and give the names to the tab strip).
 */
public class MenuAdapter extends TabAdapter {

    public MenuAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
