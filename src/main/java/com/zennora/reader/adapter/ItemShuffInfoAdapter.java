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
import com.zennora.reader.bean.InfoBeanCinemaNodePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of related titles ("info" records) on the cinema detail page: poster and title. The image
 * value from the server is a path on the portal host.
 */
public class ItemShuffInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<InfoBeanCinemaNodePair> objects = new ArrayList<InfoBeanCinemaNodePair>();

    public ItemShuffInfoAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void setData(List<InfoBeanCinemaNodePair> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public InfoBeanCinemaNodePair getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shuff_info, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        InfoBeanCinemaNodePair bean = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.name.setText(bean.getInfo().getInfoTitle());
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
