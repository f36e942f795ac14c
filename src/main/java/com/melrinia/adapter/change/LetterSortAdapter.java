package com.melrinia.adapter.change;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;

import java.util.List;

/**
 * List grouped by sort letter. The first entry of each letter shows the letter above its name,
 * so the list must already be ordered by letter. Subclasses give the row layout and read the sort
 * letters and the name of their entry type.
 */
public abstract class LetterSortAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context context;
    private int layoutId;

    protected LetterSortAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * Replaces the shown list, e.g. with the entries matching the search text.
     */
    public void updateListView(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, layoutId, null);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        T item = list.get(position);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(getSortLetters(item).toUpperCase());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(getName(item));
        return convertView;
    }

    /**
     * The upper-case first character of the entry's sort letters.
     */
    private int getSectionForPosition(int position) {
        return getSortLetters(list.get(position)).toUpperCase().charAt(0);
    }

    /**
     * Position of the first entry whose sort letters start with the given character, or -1 when
     * there is none; the side bar scrolls there.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char firstChar = getSortLetters(list.get(i)).toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    protected abstract String getSortLetters(T item);

    protected abstract String getName(T item);

    private class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
