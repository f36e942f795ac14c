package com.zennora.reader.adapter;

import android.content.Context;

import com.zennora.reader.R;
import com.zennora.reader.bean.NodeBeanCinemaNodePair;

/**
 * Grid of related series ("node" records) on the cinema detail page: poster and name.
 */
public class ItemShuffAdapter extends ShuffGridAdapter<NodeBeanCinemaNodePair> {

    public ItemShuffAdapter(Context context) {
        super(context, R.layout.item_shuff);
    }

    @Override
    String getName(NodeBeanCinemaNodePair bean) {
        return bean.getNode().getNodeName();
    }

    @Override
    String getImagePath(NodeBeanCinemaNodePair bean) {
        return bean.getPair().getImg_l().getAttribute().getAttributeValue();
    }
}
