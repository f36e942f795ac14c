package com.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;

import java.util.ArrayList;

/**
 * Left menu of a shop's product categories. The selected category is drawn on white in red, the
 * others on grey; the caller moves the selection and calls notifyDataSetChanged.
 */
public class FoodShopLeftMenuAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<String> objects;
    private int selectPosition;

    public FoodShopLeftMenuAdapter(Context context, ArrayList<String> objects) {
        this.objects = objects;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getCount() {
        return objects.size();
    }

    public String getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_food_left_menu, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder h = (ViewHolder) convertView.getTag();
        h.name.setText(getItem(position));
        if (position == selectPosition) {
            h.name.setBackgroundColor(Color.WHITE);
            h.name.setTextColor(Color.parseColor("#e84515"));
        } else {
            h.name.setBackgroundColor(Color.parseColor("#f2f2f2"));
            h.name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    static class ViewHolder {
        protected TextView name;

        ViewHolder(View rootView) {
            name = (TextView) rootView.findViewById(R.id.name);
        }
    }
}
