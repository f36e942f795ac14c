/*
 * Fills one header cell per forecast day with the weekday that DateUtil.getWeek gives for the
 * day's date text, and with the date text itself. Cells are reused when the grid offers one and
 * inflated from weather_item_date otherwise.
 */
package com.melrinia.activity.weathercity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.activity.weathercity.bean.WeatherBean;
import com.melrinia.util.DateUtil;

import java.util.List;

/**
 * 天气详细界面适配器：日期
 * <p>
 * Header cells of the seven-day grid: weekday and date of each forecast day. The date is the
 * response's "yyyy-MM-dd" text.
 */
public class WeatherRecyclerviewAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount reads its current size on each call.
     */
    List<WeatherBean.DataBean> data;

    Context context;
    public WeatherRecyclerviewAdapter(List<WeatherBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params are not taken from the grid.
            convertView = View.inflate(context, R.layout.weather_item_date, null);
        }
        TextView week = (TextView) convertView.findViewById(R.id.weather_item_week);
        TextView date = (TextView) convertView.findViewById(R.id.weather_item_date);
        // One string feeds both views: it is shown unchanged and also passed to DateUtil.getWeek
        // for the weekday.
        String day = data.get(position).getDate();
        week.setText(DateUtil.getWeek(day));
        date.setText(day);
        return convertView;
    }
}
