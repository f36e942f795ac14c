package com.melrinia.adapter;

import com.melrinia.R;
import com.melrinia.bean.Channel;

/**
 * Grid of a movie channel's films: cover and title per cell, at most MAX_COUNT when limited.
 */
public class FilmAdapter extends ContentGridAdapter {
    private static final int MAX_COUNT = 4;

    public FilmAdapter(Channel channel, boolean limit) {
        super(channel, limit, MAX_COUNT, R.layout.i_grid_film);
    }
}
