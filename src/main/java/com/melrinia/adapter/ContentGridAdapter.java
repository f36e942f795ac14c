/*
 * Turns a channel's content list into grid cells. Subclasses supply the layout, the cap and, if
 * needed, a holder bound to a different image view. getView creates a holder once per inflated
 * view and keeps it in the tag. Each bind stores the content in the holder, so the ButterKnife
 * click on R.id.root opens that content with the channel's id and name.
 */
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
 * Grid of a channel's contents: first image and title per cell. A tap opens the content's detail
 * under this channel. When limited, only the first maxCount contents are shown; the "more" screen
 * passes false and shows them all. The image view is R.id.cover unless a subclass binds another.
 */
abstract class ContentGridAdapter extends BaseAdapter {
    /**
     * The contents are read from the channel on every call, so list changes show after
     * notifyDataSetChanged.
     */
    private Channel channel;
    private boolean limit;
    private int maxCount;
    private int layoutId;

    ContentGridAdapter(Channel channel, boolean limit, int maxCount, int layoutId) {
        this.channel = channel;
        this.limit = limit;
        this.maxCount = maxCount;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        int size = channel.getContents().size();
        // Example: 12 contents with the limit on and maxCount 8 give 8 cells; 5 contents give 5.
        return limit ? Math.min(size, maxCount) : size;
    }

    @Override
    public Content getItem(int position) {
        // The cap only trims the count, so positions map directly onto the first items of the
        // list.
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
            // Inflated against the parent without attaching, so the layout's params are kept.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            // createViewHolder is the hook for subclasses; the default binds R.id.cover.
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Content content = getItem(position);
        // Set on every bind, so a recycled cell opens the content it now shows and not the one it
        // showed before.
        holder.item = content;
        holder.name.setText(content.getTitle());
        // Only the first image is loaded, using the app's shared Glide request options.
        if (content.getImages().size() > 0) {
            Glide.with(parent.getContext()).load(content.getImages().get(0)).apply(App.getRequestOptions()).into(holder.image());
        } else {
            // With no images the view is cleared, so a recycled cell keeps no old picture.
            holder.image().setImageDrawable(null);
        }
        return convertView;
    }

    ViewHolder createViewHolder(View v) {
        return new CoverHolder(v);
    }

    abstract class ViewHolder {
        Content item;

        @BindView(R.id.name)
        TextView name;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        /**
         * Lets each holder return whichever rounded image view its layout binds.
         */
        abstract RoundedImageView image();

        @OnClick(R.id.root)
        public void onViewClicked() {
            // channel is the outer adapter's field, the same for every holder.
            App.get().gotoDetail(item, channel.getId(), channel.getName());
        }
    }

    class CoverHolder extends ViewHolder {
        @BindView(R.id.cover)
        RoundedImageView cover;

        CoverHolder(View v) {
            super(v);
        }

        @Override
        RoundedImageView image() {
            return cover;
        }
    }
}
