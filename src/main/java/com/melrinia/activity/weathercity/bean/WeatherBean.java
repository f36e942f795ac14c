package com.melrinia.activity.weathercity.bean;

import com.melrinia.bean.cache.TianQiBean;

import java.util.List;

/**
 * Answer of the seven-day forecast of a city; each day has the same fields as the home page's
 * weather (TianQiBean).
 */
public class WeatherBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends TianQiBean.DataBean {
    }
}
