package com.melrinia.activity.weathercity.adapter;

import android.content.Context;

import com.melrinia.R;
import com.melrinia.activity.weathercity.bean.CloseBean;
import com.melrinia.adapter.change.LetterSortAdapter;

import java.util.List;

/**
 * City list grouped by sort letter; the list must already be ordered by letter.
 */
public class WeatherCityAdapter extends LetterSortAdapter<CloseBean> {

    public WeatherCityAdapter(Context context, List<CloseBean> list) {
        super(context, list, R.layout.item_weather_city);
    }

    @Override
    protected String getSortLetters(CloseBean bean) {
        return bean.getSortLetters();
    }

    @Override
    protected String getName(CloseBean bean) {
        return bean.getCityHanyuName();
    }
}
