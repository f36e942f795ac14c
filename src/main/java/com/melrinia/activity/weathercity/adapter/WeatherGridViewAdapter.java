/*
 * Fills one grid cell per forecast day with that day's night values: the weather name drives the
 * icon and the text, and the two wind fields fill the lower views. getView reuses a recycled cell
 * when the grid offers one and inflates weather_item_tianqi otherwise. The list is held by
 * reference, so its current size decides how many cells the grid asks for.
 */
package com.melrinia.activity.weathercity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.activity.weathercity.bean.WeatherBean;
import com.melrinia.view.customview.TianQiViewBean;

import java.util.List;

/**
 * 天气详细界面适配器：夜间天气
 * <p>
 * One cell per forecast day with the night weather: icon, text, wind direction and power. The
 * day weather is shown by WeatherGridViewitemAdapter in the same cell layout.
 */
public class WeatherGridViewAdapter extends BaseAdapter {
    /**
     * Assigned by reference in the constructor, so changes to the caller's list appear once the
     * grid redraws.
     */
    List<WeatherBean.DataBean> data;

    Context context;
    public WeatherGridViewAdapter(List<WeatherBean.DataBean> data, Context context) {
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
        // The position serves as the id, so ids change whenever the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root's layout params are not built for the grid.
            convertView = View.inflate(context, R.layout.weather_item_tianqi, null);
        }
        // No holder is kept in the tag, so the four views are looked up again on every bind.
        ImageView info = (ImageView) convertView.findViewById(R.id.weather_item_image);
        TextView title = (TextView) convertView.findViewById(R.id.weather_item_text);
        TextView weather_item_feng = (TextView) convertView.findViewById(R.id.weather_item_feng);
        TextView weather_item_jifeng = (TextView) convertView.findViewById(R.id.weather_item_jifeng);
        WeatherBean.DataBean bean = data.get(position);
        // An empty weather name shows no icon, as the layout does.
        if (bean.getNight() != null && !bean.getNight().equals("")) {
            TianQiViewBean.SetTianQiTU(bean.getNight(), info);
        } else {
            // A recycled cell may still hold the previous day's icon, so it is cleared here.
            info.setImageDrawable(null);
        }
        // The raw name is set even when null or empty; TextView shows null as empty text.
        title.setText(bean.getNight());
        weather_item_feng.setText(bean.getNightWindDirect());
        weather_item_jifeng.setText(bean.getNightWindPower());
        return convertView;
    }
}
