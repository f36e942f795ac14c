/*
 * Shows each picture URL in the list in a row of item_food_image_show. A holder is created once
 * per inflated row and reused from the view's tag. On every bind Glide loads the URL at that
 * position into the holder's image view.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrinia.R;

import java.util.ArrayList;

/**
 * A merchant's pictures (licences or shop photos), one image per row, loaded from their URLs.
 */
public class ItemFoodImageShowAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference; getCount reads its current size.
     */
    private ArrayList<String> objects;

    public ItemFoodImageShowAdapter(Context context, ArrayList<String> objects) {
        this.context = context;
        this.objects = objects;
        this.layoutInflater = LayoutInflater.from(context);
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
            convertView = this.layoutInflater.inflate(R.layout.item_food_image_show, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder h = (ViewHolder) convertView.getTag();
        // Loading into the same view replaces any earlier Glide request on it, so a recycled row
        // does not end up showing the previous URL's picture.
        Glide.with(context).load(getItem(position)).into(h.image);
        return convertView;
    }

    static class ViewHolder {
        protected ImageView image;

        ViewHolder(View rootView) {
            image = (ImageView) rootView.findViewById(R.id.image);
        }
    }
}
