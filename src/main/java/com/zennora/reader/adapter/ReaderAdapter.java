package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the reader, one fragment per text page. The list is held, not copied: the reader
 * appends the next chapter's pages and calls notifyDataSetChanged, or prepends the previous
 * chapter's pages and sets a new adapter. Pages are kept as state, not by position tag, so a new
 * adapter over a shifted list shows the fragments now at each position.
 */
public class ReaderAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public ReaderAdapter(Context context, FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
