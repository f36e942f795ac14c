package com.zennora.reader.adapter;

import android.content.Context;

import com.zennora.reader.R;
import com.zennora.reader.bean.InfoBeanCinemaNodePair;

/**
 * Grid of related titles ("info" records) on the cinema detail page: poster and title.
 */
public class ItemShuffInfoAdapter extends ShuffGridAdapter<InfoBeanCinemaNodePair> {

    public ItemShuffInfoAdapter(Context context) {
        super(context, R.layout.item_shuff_info);
    }

    @Override
    String getName(InfoBeanCinemaNodePair bean) {
        return bean.getInfo().getInfoTitle();
    }

    @Override
    String getImagePath(InfoBeanCinemaNodePair bean) {
        return bean.getPair().getImg_l().getAttribute().getAttributeValue();
    }
}
