package com.melrinia.adapter;

import com.melrinia.R;
import com.melrinia.bean.Channel;

/**
 * Grid of a novel channel's books: cover and title per cell, at most MAX_COUNT when limited.
 */
public class NovelAdapter extends ContentGridAdapter {
    private static final int MAX_COUNT = 6;

    public NovelAdapter(Channel channel, boolean limit) {
        super(channel, limit, MAX_COUNT, R.layout.i_grid_novel);
    }
}
