/*
 * Shows a channel page as a RecyclerView list. setChannel picks the channel and rebuilds a list of
 * header layouts (banner, menu, empty view) placed before the sub-channel items, and getItemLayout
 * maps each position to either a header or an item layout. onConvert fills a holder according to
 * that layout, and the holders open content details on clicks, using the channel set last.
 * setChannel must run before any bind, because both the layout lookup and the clicks read the
 * channel.
 */
package com.melrinia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.lanvoro.ads.library.act.AdsBanner;
import com.lanvoro.ads.library.bean.AdsBeanBanner;
import com.google.common.collect.Lists;
import com.orhanobut.logger.Logger;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.adapter.SmartRecyclerAdapter;
import com.melrinia.bean.Banner;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.help.ChannelType;
import com.melrinia.bean.help.Template;
import com.melrinia.listener.OnRetryClickListener;
import com.melrinia.view.EmptyView;
import com.melrinia.view.InnerGridView;
import com.melrinia.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class AppChannelAdapter extends SmartRecyclerAdapter<Channel, AppChannelAdapter.ViewHolder> {


    private OnRetryClickListener onRetryClickListener;
    /**
     * Layout ids of the header rows, in display order; its size is the header count.
     */
    private List<Integer> headers = Lists.newArrayList();
    private List<Channel> menuList = Lists.newArrayList();

    private Channel channel;
    /**
     * Set by every holder's constructor, so it holds the empty view of the most recently created
     * holder, or null when that holder's layout has none, in which case setRefreshing does
     * nothing.
     */
    EmptyView emptyView;
    public void setRefreshing(boolean isRefreshing) {
        if (emptyView != null) {
            emptyView.setRefreshing(isRefreshing);
        }
    }
    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    public AppChannelAdapter(List<Channel> data) {
        super(0, data);
    }

    /**
     * menuList receives the channel's NORMAL-type children unless the template is APP. Headers are
     * rebuilt in the order banner (every template except NEWS), menu (if there are children of any
     * type) and empty view (if the list is empty at this call). For example, a NEWS channel with
     * three children and no items gives [v_menu, i_empty_view], which is two headers.
     */
    public AppChannelAdapter setChannel(Channel channel) {
        this.channel = channel;
        menuList.clear();
        if(!Template.APP.getValue().equalsIgnoreCase(channel.getTemplate()) && channel.getChannels() != null) {
            for (Channel c : channel.getChannels()) {
                if (ChannelType.NORMAL.getValue().equalsIgnoreCase(c.getType())) {
                    menuList.add(c);
                }
            }
        }
        headers.clear();
        if(!Template.NEWS.getValue().equalsIgnoreCase(channel.getTemplate())) {
            headers.add(R.layout.v_banner);
        }
        if(channel.getChannels() != null && channel.getChannels().size() > 0) {
            headers.add(R.layout.v_menu);
        }
        // The empty-view header reflects the list only as it is at this call; later changes to the
        // data leave it in place until setChannel runs again.
        if(getList() == null || getList().size() == 0) {
            headers.add(R.layout.i_empty_view);
        }
        notifyDataSetChanged();
        return this;
    }

    @Override
    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public int getItemLayout(Channel item, int position) {
        // Positions below the header count return their header layout. All other rows share one
        // layout chosen by the channel template: the novel layout for NOVEL, the app layout
        // otherwise.
        if(position < headers.size()) {
            return headers.get(position);
        }
        if(Template.NOVEL.getValue().equalsIgnoreCase(channel.getTemplate())) {
            return R.layout.i_novel;
        } else  {
            return R.layout.i_app_channel;
        }
    }

    @Override
    public void onConvert(final ViewHolder h, final Channel item, int position) {
        h.position = position;
        h.item = item;
        // The cases match the layout ids returned by getItemLayout; menu and empty-view rows get
        // no data here.
        switch (getItemViewType(position)) {
            case R.layout.i_app_channel:
                h.name.setText(item.getName());
                h.alias.setText(item.getAlias());
                h.contents.setAdapter(new AppAdapter(item));
                break;
            case R.layout.i_novel:
                h.name.setText(item.getName());
                Glide.with(getContext()).load(item.getCover()).apply(App.getRequestOptions()).into(h.cover);
                break;
            case R.layout.v_banner:
                ArrayList<AdsBeanBanner> adBeans = Lists.newArrayList();
                int order = 0;
                // order ends as the sort value of the last banner (for example, sorts 2, 5, 1 give
                // 1), and that single value is passed to setBannerContent with all the banners.
                // With no banners, the banner view is left unfilled.
                if (channel.getBanners() != null && channel.getBanners().size() > 0) {
                    for (Banner banner : channel.getBanners()) {
                        order = banner.getSort();
                        adBeans.add(banner.toAd());
                    }
                    Logger.d("order:%d", order);
                    h.adBanner.setBannerContent(order, adBeans);
                }
        }
    }

    @Override
    public ViewHolder onCreateHolder(View v, int layoutResId) {
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements AdsBanner.OnItemClickListener {
        Channel item;
        /**
         * position and item are written by onConvert on each bind, so a root click opens the item
         * currently shown.
         */
        int position;
        @Nullable
        @BindView(R.id.ad_banner)
        AdsBanner adBanner;
        @Nullable
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @Nullable
        @BindView(R.id.name)
        TextView name;
        @Nullable
        @BindView(R.id.alias)
        TextView alias;
        @Nullable
        @BindView(R.id.contents)
        InnerGridView contents;
        @Nullable
        @BindView(R.id.cover)
        RatioImageView cover;
        @Nullable
        @BindView(R.id.empty_view)
        EmptyView emptyView;

        @Optional
        @OnClick({R.id.root, R.id.retry})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.root:
                    App.get().gotoDetail(item, channel.getId(), channel.getName());
                    break;
                case R.id.retry:
                    // Retry does nothing until a listener has been set with
                    // setOnRetryClickListener.
                    if(onRetryClickListener != null) {
                        onRetryClickListener.onRetryClick();
                    }
                    break;
            }
        }

        @Override
        public void onItemClick(AdsBeanBanner adsBean) {
            // Wraps the tapped banner ad as Content so it opens through the same detail path as a
            // list item.
            App.get().gotoDetail(new Content(adsBean), channel.getId(), channel.getName());
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // After binding, fields absent from this layout stay null, so only holders that have a
            // banner register as its click listener and initialise it.
            ButterKnife.bind(this, itemView);
            if(adBanner != null) {
                adBanner.setOnItemClickListener(this);
                adBanner.initAdsBanner("0037");
            }
            AppChannelAdapter.this.emptyView = emptyView;
        }
    }
}
