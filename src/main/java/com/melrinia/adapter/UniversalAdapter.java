/*
 * A RecyclerView adapter for one Channel whose list mixes Content and Channel objects.
 * getItemLayout picks a row layout from the channel's template and type and the item's images.
 * onConvert then matches getItemViewType against those same layout ids to fill the row. An empty
 * or null list gives one header slot for the empty view, and showFooter adds a trailing load-more
 * slot. Each holder records its item and position for clicks. The holder whose layout contains the
 * empty view hands it to the adapter, and setRefreshing drives it through the adapter.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.adapter.SmartRecyclerAdapter;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.help.ChannelType;
import com.melrinia.bean.help.Template;
import com.melrinia.listener.OnRetryClickListener;
import com.melrinia.util.FinalKit;
import com.melrinia.util.TimeShow;
import com.melrinia.view.EmptyView;

import java.util.List;

import javax.annotation.Nullable;

public class UniversalAdapter extends SmartRecyclerAdapter<Object, UniversalAdapter.ViewHolder> {
    /**
     * Fixed at construction. It decides the layout for every item and supplies the id and name
     * that a row click passes to gotoDetail.
     */
    Channel channel;
    /**
     * Null until a holder with an empty_view is created, so setRefreshing does nothing before
     * that.
     */
    EmptyView emptyView;
    OnRetryClickListener onRetryClickListener;
    boolean showFooter = false;

    public UniversalAdapter(List<Object> list, Channel channel) {
        super(0, list);
        this.channel = channel;
    }

    public void setRefreshing(boolean refreshing) {
        if (emptyView != null) emptyView.setRefreshing(refreshing);
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    @Override
    public int getHeaderCount() {
        // The header slot appears only with no data. A list of 0 items gives 1 header row for the
        // empty view, and 5 items give 0.
        return getList() == null || getList().isEmpty() ? 1 : 0;
    }

    @Override
    public int getFooterCount() {
        return showFooter ? 1 : 0;
    }

    @Override
    public int getItemLayout(Object t, int position) {
        int layoutId;
        // The header and footer checks come before t is cast, so those positions never need a
        // Content.
        if (position < getHeaderCount()) {
            layoutId = R.layout.i_empty_view;
        } else if (position >= getItemCount() - getFooterCount()) {
            layoutId = R.layout.i_load_more;
        } else if (Template.NEWS.getValue().equalsIgnoreCase(channel.getTemplate())) {
            if (ChannelType.VIDEO.getValue().equalsIgnoreCase(channel.getType())) {
                layoutId = R.layout.i_video;
            } else {
                Content c = (Content) t;
                layoutId = c.getImages().size() > 2 ? R.layout.i_content_multi : R.layout.i_content_single;
            }
        } else if (Template.MOVIE.getValue().equalsIgnoreCase(channel.getTemplate())) {
            layoutId = R.layout.i_film;
        } else if (Template.NOVEL.getValue().equalsIgnoreCase(channel.getTemplate())) {
            layoutId = R.layout.i_novel;
        } else {
            // Any other template falls through to here, including a null template, since
            // equalsIgnoreCase(null) is false.
            layoutId = R.layout.i_test_sub;
        }
        return layoutId;
    }

    public void setShowFooter(boolean show) {
        this.showFooter = show;
        // A full refresh is needed because the footer changes the item count and what the last
        // position shows.
        notifyDataSetChanged();
    }

    @Override
    public void onConvert(final ViewHolder h, Object t, final int position) {
        // Recycled holders are rebound, so position and item are overwritten on every bind.
        // onViewClicked relies on this to act on the row currently shown.
        h.position=position;
        h.item = t;
        // The empty, load-more and i_test_sub layouts match no case, so only position and item are
        // set for them.
        switch (getItemViewType(position)) {
            case R.layout.i_content_multi:
            case R.layout.i_content_single:
            case R.layout.i_video:
                Content c = (Content) t;
                // Title is set without a null check, so all three layouts in this group must
                // contain a title view.
                h.title.setText(c.getTitle());
                FinalKit.fill(h.dateAndView, TimeShow.getTimeshow(c.getFromTime().getTime() + "", false));
                int size = c.getImages().size();
                // Inside this branch size is at least 3, so the inner tests always pick the first
                // path. All three covers become visible and the first three images load, and any
                // further images are ignored. If the layout lacks any of cover1 to cover3, nothing
                // is loaded.
                if (size >= 3) {
                    if (h.cover1 != null && h.cover2 != null && h.cover3 != null) {
                        h.cover1.setVisibility(size > 0 ? View.VISIBLE : View.INVISIBLE);
                        h.cover2.setVisibility(size > 1 ? View.VISIBLE : View.INVISIBLE);
                        h.cover3.setVisibility(size > 2 ? View.VISIBLE : View.INVISIBLE);
                        if (size > 2) {
                            Glide.with(getContext()).load(c.getImages().get(0)).apply(App.getRequestOptions()).into(h.cover1);
                            Glide.with(getContext()).load(c.getImages().get(1)).apply(App.getRequestOptions()).into(h.cover2);
                            Glide.with(getContext()).load(c.getImages().get(2)).apply(App.getRequestOptions()).into(h.cover3);
                        } else if (size > 1) {
                            Glide.with(getContext()).load(c.getImages().get(0)).apply(App.getRequestOptions()).into(h.cover1);
                            Glide.with(getContext()).load(c.getImages().get(1)).apply(App.getRequestOptions()).into(h.cover2);
                        } else if (size > 0) {
                            Glide.with(getContext()).load(c.getImages().get(0)).apply(App.getRequestOptions()).into(h.cover1);
                        }
                    }
                } else {
                    // With one or two images only the first is loaded into cover. With none,
                    // the placeholder is shown.
                    if (size > 0) {
                        Glide.with(getContext()).load(c.getImages().get(0)).apply(App.getRequestOptions()).into(h.cover);
                    } else {
                        // Loading null still replaces whatever image a recycled holder showed
                        // before.
                        Glide.with(getContext()).load((String) null).apply(App.getRequestOptions()).into(h.cover);
                    }
                }
                break;
            case R.layout.i_film: {
                String cover = "";
                // i_film rows may hold either type. Content uses its title and its first image if
                // there is one. Channel uses its name and cover, and shows the category view only
                // when getFrom() returns 1.
                if (t instanceof Content) {
                    Content content = (Content) t;

                    h.name.setText(content.getTitle());
                    if (content.getImages() != null && content.getImages().size() > 0)
                        cover = content.getImages().get(0);
                } else if (t instanceof Channel) {
                    Channel channel = (Channel) t;
                    h.name.setText(channel.getName());
                    cover = channel.getCover();
                    h.category.setVisibility(((Channel) t).getFrom() == 1 ? View.VISIBLE : View.GONE);

                }
                Glide.with(getContext()).load(cover).apply(App.getRequestOptions()).apply(App.getRequestOptions()).into(h.cover);
                break;
            }
            case R.layout.i_novel:
                // Only Channel items are bound here. Any other item leaves the recycled views as
                // they were.
                if (t instanceof Channel) {
                    Channel channel = (Channel) t;
                    h.name.setText(channel.getName());
                    Glide.with(getContext()).load(channel.getCover()).apply(App.getRequestOptions()).apply(App.getRequestOptions()).into(h.cover);
                }
                break;
        }
    }

    @Override
    public ViewHolder onCreateHolder(View itemView, int viewType) {
        // viewType is ignored, because one holder class covers every layout and its nullable
        // fields absorb the views a layout lacks.
        return new ViewHolder(itemView);
    }

    /**
     * The class is inner rather than static, so it can reach the adapter's channel,
     * onRetryClickListener and emptyView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.text_view)
        TextView textView;
        @Nullable
        @BindView(R.id.title)
        TextView title;
        @Nullable
        @BindView(R.id.cover)
        RoundedImageView cover;
        @Nullable
        @BindView(R.id.cover1)
        RoundedImageView cover1;
        @Nullable
        @BindView(R.id.cover2)
        RoundedImageView cover2;
        @Nullable
        @BindView(R.id.cover3)
        RoundedImageView cover3;
        @Nullable
        @BindView(R.id.date_and_view)
        TextView dateAndView;
        @Nullable
        @BindView(R.id.name)
        TextView name;
        @Nullable
        @BindView(R.id.category)
        TextView category;
        @Nullable
        @BindView(R.id.mask)
        TextView mask;
        @Nullable
        @BindView(R.id.empty_view)
        EmptyView emptyView;
        int position;
        Object item;

        @Optional
        @OnClick({R.id.root, R.id.retry})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.root: {
                    App.get().gotoDetail(item, channel.getId(), channel.getName());
                }
                break;
                case R.id.retry: {
                    // A retry click does nothing when no listener has been set.
                    if (onRetryClickListener != null) onRetryClickListener.onRetryClick();
                }
                break;
            }
        }

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Only a holder whose layout has an empty_view replaces the adapter's emptyView, so
            // the item and load-more holders leave it to the one setRefreshing acts on.
            if (emptyView != null) UniversalAdapter.this.emptyView = emptyView;

        }
    }
}
