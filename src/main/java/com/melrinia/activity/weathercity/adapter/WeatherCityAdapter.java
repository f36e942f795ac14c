package com.melrinia.activity.weathercity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.activity.weathercity.bean.CloseBean;

import java.util.List;

/**
 * City list grouped by sort letter. The first city of each letter shows the letter above its
 * name, so the list must already be ordered by letter.
 */
public class WeatherCityAdapter extends BaseAdapter {
    private List<CloseBean> list;
    private Context context;

    public WeatherCityAdapter(Context context, List<CloseBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the shown list, e.g. with the cities matching the search text.
     */
    public void updateListView(List<CloseBean> list) {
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
            convertView = View.inflate(context, R.layout.item_weather_city, null);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CloseBean bean = list.get(position);
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(bean.getSortLetters().toUpperCase());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(bean.getCityHanyuName());
        return convertView;
    }

    /**
     * The upper-case first character of the city's sort letters.
     */
    private int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().toUpperCase().charAt(0);
    }

    /**
     * Position of the first city whose sort letters start with the given character, or -1 when
     * there is none; the side bar scrolls there.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    private class ViewHolder {
        TextView tvLetter;
        TextView tvName;
    }
}
