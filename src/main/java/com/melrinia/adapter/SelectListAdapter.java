package com.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A left-hand selection list, one row per item. The selected row is drawn on white with its name
 * in red, the others on grey; the caller moves the selection and calls notifyDataSetChanged.
 * Subclasses make each row's holder and fill it.
 */
abstract class SelectListAdapter<T, H extends SelectListAdapter.Holder> extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private ArrayList<T> objects;
    private int layoutId;
    private int selectPosition;

    SelectListAdapter(Context context, ArrayList<T> objects, int layoutId) {
        this.objects = objects;
        this.layoutId = layoutId;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getCount() {
        return objects.size();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(layoutId, null);
            convertView.setTag(createHolder(convertView));
        }
        H h = (H) convertView.getTag();
        bind(h, getItem(position));
        if (position == selectPosition) {
            h.background.setBackgroundColor(Color.WHITE);
            h.name.setTextColor(Color.parseColor("#e84515"));
        } else {
            h.background.setBackgroundColor(Color.parseColor("#f2f2f2"));
            h.name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    abstract H createHolder(View rootView);

    abstract void bind(H h, T item);

    static class Holder {
        protected View background; // takes the row's colour
        protected TextView name;

        Holder(View background, TextView name) {
            this.background = background;
            this.name = name;
        }
    }
}
