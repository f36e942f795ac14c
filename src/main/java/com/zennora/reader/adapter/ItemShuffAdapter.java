package com.zennora.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.bean.NodeBeanCinemaNodePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of related series ("node" records) on the cinema detail page: poster and name. The image
 * value from the server is a path on the portal host.
 */
public class ItemShuffAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<NodeBeanCinemaNodePair> objects = new ArrayList<NodeBeanCinemaNodePair>();

    public ItemShuffAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void setData(List<NodeBeanCinemaNodePair> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public NodeBeanCinemaNodePair getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shuff, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        NodeBeanCinemaNodePair bean = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.name.setText(bean.getNode().getNodeName());
        Glide.with(context).load("http://portal.cinema.example" + bean.getPair().getImg_l().getAttribute().getAttributeValue()).into(holder.icon);
        return convertView;
    }

    protected class ViewHolder {
        private ImageView icon;
        private TextView name;

        public ViewHolder(View view) {
            this.icon = view.findViewById(R.id.icon);
            this.name = view.findViewById(R.id.name);
        }
    }
}
