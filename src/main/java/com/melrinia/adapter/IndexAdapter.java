/*
 * Feeds one channel's feed to a RecyclerView whose first rows are headers, a banner and optionally
 * a horizontal recommend strip, followed by content rows. setChannel rebuilds the header list and
 * recommend data from a Channel, and getItemLayout turns a position into a layout id. onConvert
 * switches on those layout ids to fill the shared ViewHolder, whose fields are non-null only for
 * the layout it was inflated from. Clicks on a row, the retry view or a banner ad go back through
 * the holder to the detail screen or to the retry listener.
 */
package com.melrinia.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.lanvoro.ads.library.act.AdsBanner;
import com.lanvoro.ads.library.bean.AdsBeanBanner;
import com.google.common.collect.Lists;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.adapter.SmartRecyclerAdapter;
import com.melrinia.bean.Banner;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.listener.OnRetryClickListener;
import com.melrinia.util.FinalKit;
import com.melrinia.util.TimeShow;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class IndexAdapter extends SmartRecyclerAdapter<Content, IndexAdapter.ViewHolder> {
    /**
     * Layout ids of the header rows, in display order; its size is the header count.
     */
    private List<Integer> headers = Lists.newArrayList();
    private RecommendAdapter recommendAdapter;
    /**
     * Backing list for recommendAdapter; setChannel refills it rather than replacing it.
     */
    private List<Content> recommendList = Lists.newArrayList();

    private OnRetryClickListener onRetryClickListener;
    private Channel channel;

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public IndexAdapter(List<Content> data, Channel channel) {
        super(0, data);
        this.channel = channel;
        // The recommend adapter is built once with recommendList and reused by every recommend
        // header bind.
        this.recommendAdapter = new RecommendAdapter(recommendList, channel);
    }

    /**
     * A null channel keeps the old data and headers and only triggers a refresh. Example: a
     * channel with two recommends gives headers [v_banner, v_recommend], so header count 2; with
     * none or null recommends, only v_banner.
     */
    public IndexAdapter setChannel(Channel channel) {
        if (channel != null) {
            this.channel = channel;
            recommendList.clear();
            if (channel.getRecommends() != null) {
                recommendList.addAll(channel.getRecommends());
            }
            // recommendAdapter shows recommendList, so it is notified after the list is refilled.
            recommendAdapter.notifyDataSetChanged();

            headers.clear();
            headers.add(R.layout.v_banner);
            if (channel.getRecommends() != null && channel.getRecommends().size() > 0) {
                headers.add(R.layout.v_recommend);
            }
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getHeaderCount() {
        return headers.size();
    }


    @Override
    public int getItemLayout(Content content, int position) {
        // The first headers.size() positions are headers; later rows choose multi when there are
        // at least three images, else single.
        if (position < headers.size()) {
            return headers.get(position);
        } else {
            return content.getImages().size() >= 3 ? R.layout.i_content_multi : R.layout.i_content_single;
        }
    }

    @Override
    public void onConvert(ViewHolder holder, Content content, int position) {
        holder.position = position;
        holder.item = content;

        // The cases are the layout ids that getItemLayout returns.
        switch (getItemViewType(position)) {
            case R.layout.v_recommend:
                // A fresh horizontal LinearLayoutManager is set on every bind of the recommend
                // header.
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                holder.recyclerView.setAdapter(recommendAdapter);
                break;
            case R.layout.v_banner:
                ArrayList<AdsBeanBanner> ads = Lists.newArrayList();
                if (channel.getBanners() != null && channel.getBanners().size() > 0) {
                    // order ends up as the sort value of the last banner. Example: sorts 3, 1, 5
                    // give order 5.
                    int order = 0;
                    for (Banner banner : channel.getBanners()) {
                        order = banner.getSort();
                        ads.add(banner.toAd());
                    }
                    Logger.d("order:%d", order);
                    holder.adBanner.setBannerContent(order, ads);
                }
                break;
            case R.layout.i_content_multi:
            case R.layout.i_content_single:
                holder.title.setText(content.getTitle());

                // The start time is passed to TimeShow as a millisecond string to build the date
                // text.
                String status = TimeShow.getTimeshow(String.valueOf(content.getFromTime().getTime()), false);
                FinalKit.fill(holder.dateAndView, status);

                int size = content.getImages().size();
                // Only content with three or more images gets the multi layout, so in this branch
                // all three covers are shown and take the first three images.
                if (size >= 3) {
                    holder.cover1.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
                    holder.cover2.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                    holder.cover3.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);

                    if (size > 2) {
                        Glide.with(getContext()).load(content.getImages().get(0)).apply(App.getRequestOptions()).into(holder.cover1);
                        Glide.with(getContext()).load(content.getImages().get(1)).apply(App.getRequestOptions()).into(holder.cover2);
                        Glide.with(getContext()).load(content.getImages().get(2)).apply(App.getRequestOptions()).into(holder.cover3);
                    } else if (size > 1) {
                        Glide.with(getContext()).load(content.getImages().get(0)).apply(App.getRequestOptions()).into(holder.cover1);
                        Glide.with(getContext()).load(content.getImages().get(1)).apply(App.getRequestOptions()).into(holder.cover2);

                    } else if (size > 0) {
                        Glide.with(getContext()).load(content.getImages().get(0)).apply(App.getRequestOptions()).into(holder.cover1);
                    }
                } else {
                    // The single layout shows at most the first image, else the placeholder.
                    Glide.with(getContext()).load(size > 0 ? content.getImages().get(0) : null).apply(App.getRequestOptions()).into(holder.cover);
                }
                break;
        }
    }

    @Override
    public ViewHolder onCreateHolder(View view, int layout) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements AdsBanner.OnItemClickListener {
        /**
         * Set by onConvert on each bind, so clicks act on the row's current content.
         */
        int position;
        Content item;

        @Nullable
        @BindView(R.id.ad_banner)
        AdsBanner adBanner;
        @Nullable
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @Nullable
        @BindView(R.id.title)
        TextView title;
        @Nullable
        @BindView(R.id.date_and_view)
        TextView dateAndView;
        @Nullable
        @BindView(R.id.cover)
        RoundedImageView cover;
        @Nullable
        @BindView(R.id.root)
        LinearLayout root;
        @Nullable
        @BindView(R.id.cover1)
        RoundedImageView cover1;
        @Nullable
        @BindView(R.id.cover2)
        RoundedImageView cover2;
        @Nullable
        @BindView(R.id.cover3)
        RoundedImageView cover3;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Only banner layouts contain the ad banner, so other holders skip the listener and
            // init.
            if (adBanner != null) {
                adBanner.setOnItemClickListener(this);
                adBanner.initAdsBanner("0033");
            }
        }

        @OnClick({ R.id.root, R.id.retry })
        @Optional
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.root:
                    // Opens the detail of the content last bound to this holder, tagged with the
                    // adapter's current channel.
                    App.get().gotoDetail(item, channel.getId(), channel.getName());
                    break;
                case R.id.retry:
                    // Retry does nothing until a listener has been set.
                    if (onRetryClickListener != null) {
                        onRetryClickListener.onRetryClick();
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(AdsBeanBanner ad) {
            // The clicked ad is wrapped in a Content so it opens through the same detail path as a
            // normal row.
            App.get().gotoDetail(new Content(ad), channel.getId(), channel.getName());
        }
    }

}
