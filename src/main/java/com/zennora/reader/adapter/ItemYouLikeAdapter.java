/*
 * Shows a list of related novels in an AdapterView, with each row's name set as text and its cover
 * loaded by Glide. getView reuses convertView when one is given and keeps a ViewHolder in its tag,
 * so the child lookups run once per inflated row. The list passed in is kept as is and read by
 * position.
 */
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
import com.zennora.reader.bean.BeanNovelLike;

import java.util.ArrayList;

/**
 * "You may like" grid of a novel's detail page: cover and name of each related novel.
 */
public class ItemYouLikeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The initializer's empty list is replaced in the constructor, so a null argument makes
     * getCount throw.
     */
    private ArrayList<BeanNovelLike> objects = new ArrayList<BeanNovelLike>();

    public ItemYouLikeAdapter(Context context, ArrayList<BeanNovelLike> objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public BeanNovelLike getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so layout parameters declared on the row's root element are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.item_you_like, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Every bind resets both the name and the image, so a recycled row keeps nothing from its
        // previous item; Glide also drops any earlier load still pending for that ImageView.
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(BeanNovelLike bean, ViewHolder holder) {
        holder.name.setText(bean.getName());
        // A novel without a cover has a null icon, which clears the recycled image.
        Glide.with(context).load(bean.getIcon()).into(holder.icon);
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
