package com.melrinia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.adapter.SmartRecyclerAdapter;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;

import java.util.List;

/**
 * The horizontal recommend strip of a channel's index: one cover and title per recommended
 * content. A tap opens the content's detail under the channel given at construction.
 */
public class RecommendAdapter extends SmartRecyclerAdapter<Content, RecommendAdapter.ViewHolder> {
    private Channel channel;

    public RecommendAdapter(List<Content> list, Channel channel) {
        super(R.layout.i_recommend, list);
        this.channel = channel;
    }

    @Override
    public void onConvert(ViewHolder holder, Content content, int position) {
        holder.item = content;
        holder.title.setText(content.getTitle());
        // Only the first image is shown; a content without images keeps the placeholder.
        if (content.getImages().size() > 0) {
            Glide.with(getContext()).load(content.getImages().get(0)).apply(App.getRequestOptions()).into(holder.cover);
        } else {
            Glide.with(getContext()).load((String) null).apply(App.getRequestOptions()).into(holder.cover);
        }
    }

    @Override
    public ViewHolder onCreateHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        Content item;

        @BindView(R.id.cover)
        RoundedImageView cover;
        @BindView(R.id.title)
        TextView title;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.root)
        public void onViewClicked() {
            App.get().gotoDetail(item, channel.getId(), channel.getName());
        }
    }
}
