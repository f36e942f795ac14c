package com.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.BeanStationFood;

import java.util.ArrayList;

/**
 * Left list of the stations that deliver food to the train: name and departure time. The
 * selected station is drawn on white in red, the others on grey; the caller moves the selection
 * and calls notifyDataSetChanged.
 */
public class ItemTrainsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<BeanStationFood> objects;
    private int selectPosition;

    public ItemTrainsAdapter(Context context, ArrayList<BeanStationFood> objects) {
        this.objects = objects;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getCount() {
        return objects.size();
    }

    public BeanStationFood getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_food_trains, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    private void initializeViews(BeanStationFood o, ViewHolder h, int position) {
        h.name.setText(o.getStationName());
        h.time.setText(o.getDeptureTime());
        if (position == selectPosition) {
            h.root.setBackgroundColor(Color.WHITE);
            h.name.setTextColor(Color.parseColor("#e84515"));
        } else {
            h.root.setBackgroundColor(Color.parseColor("#f2f2f2"));
            h.name.setTextColor(Color.parseColor("#333333"));
        }
    }

    static class ViewHolder {
        protected View root;
        protected TextView name, time;

        ViewHolder(View rootView) {
            root = rootView;
            name = (TextView) rootView.findViewById(R.id.name);
            time = (TextView) rootView.findViewById(R.id.time);
        }
    }
}
