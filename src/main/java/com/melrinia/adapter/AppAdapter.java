package com.melrinia.adapter;

import android.view.View;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.R;
import com.melrinia.bean.Channel;

/**
 * Grid of a channel's apps (its contents): icon and name per cell. When limited, as in a channel
 * row of the app channel list, only the first MAX_COUNT apps are shown.
 */
public class AppAdapter extends ContentGridAdapter {
    private static final int MAX_COUNT = 8;

    public AppAdapter(Channel channel) {
        this(channel, true);
    }

    public AppAdapter(Channel channel, boolean limit) {
        super(channel, limit, MAX_COUNT, R.layout.i_app);
    }

    @Override
    ViewHolder createViewHolder(View v) {
        return new IconHolder(v);
    }

    class IconHolder extends ViewHolder {
        @BindView(R.id.icon)
        RoundedImageView icon;

        IconHolder(View v) {
            super(v);
        }

        @Override
        RoundedImageView image() {
            return icon;
        }
    }
}
