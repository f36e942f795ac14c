package com.melrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;

/**
 * Grid of a movie channel's films: cover and title per cell. A tap opens the film's detail
 * under this channel. When limited, only the first MAX_COUNT contents are shown; the
 * "more" screen passes false and shows them all.
 */
public class FilmAdapter extends BaseAdapter {
    private static final int MAX_COUNT = 4;

    private Channel channel;
    private boolean limit;

    public FilmAdapter(Channel channel, boolean limit) {
        this.channel = channel;
        this.limit = limit;
    }

    @Override
    public int getCount() {
        int size = channel.getContents().size();
        return limit ? Math.min(size, MAX_COUNT) : size;
    }

    @Override
    public Content getItem(int position) {
        return channel.getContents().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i_grid_film, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Content content = getItem(position);
        holder.item = content;
        holder.name.setText(content.getTitle());
        if (content.getImages().size() > 0) {
            Glide.with(parent.getContext()).load(content.getImages().get(0)).apply(App.getRequestOptions()).into(holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        Content item;

        @BindView(R.id.cover)
        RoundedImageView cover;
        @BindView(R.id.name)
        TextView name;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.root)
        public void onViewClicked() {
            App.get().gotoDetail(item, channel.getId(), channel.getName());
        }
    }
}
