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

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of related records on the cinema detail page: poster and name. Subclasses give the cell
 * layout and read the name and image path of their record type. The image value from the server
 * is a path on the portal host.
 */
abstract class ShuffGridAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private int layoutId;
    private List<T> objects = new ArrayList<T>();

    ShuffGridAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void setData(List<T> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(layoutId, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        T bean = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.name.setText(getName(bean));
        Glide.with(context).load("http://portal.cinema.example" + getImagePath(bean)).into(holder.icon);
        return convertView;
    }

    abstract String getName(T bean);

    /** The poster's path on the portal host. */
    abstract String getImagePath(T bean);

    protected class ViewHolder {
        private ImageView icon;
        private TextView name;

        public ViewHolder(View view) {
            this.icon = view.findViewById(R.id.icon);
            this.name = view.findViewById(R.id.name);
        }
    }
}
