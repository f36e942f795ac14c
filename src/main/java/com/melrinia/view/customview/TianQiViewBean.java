/*
 * Sets an ImageView's drawable from a Chinese weather description string, using one static method
 * with a long chain of exact string comparisons. Each matched branch makes the image visible and
 * assigns one icon, and several descriptions share an icon. Any string not in the chain falls back
 * to the icon used for "晴". As a result, the view is always left visible with some icon after a
 * call.
 */
package com.melrinia.view.customview;

import android.view.View;
import android.widget.ImageView;

import com.melrinia.R;

public class TianQiViewBean {


    /**
     * weather_name must not be null, because equals is called on it. Matching is exact, so
     * surrounding spaces or a different wording fall through to the default branch. Because every
     * comparison is exact, the order of the branches does not change the result.
     */
    public static void SetTianQiTU(String weather_name, ImageView weatherImage) {
        // Visibility is set in every branch, so a view hidden earlier (for example with GONE) is
        // shown again by any call.
        if (weather_name.equals("晴")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_qing);
            //天气图标 icon_qing  icon_qing
        } else if (weather_name.equals("多云")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_duoyu);
            //天气图标 icon_duoyu  icon_duoyu
        } else if (weather_name.equals("阴")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_yin);
            //天气图标 icon_yin  icon_yin
        } else if (weather_name.equals("阵雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_zhenyu);
            //天气图标 icon_zhenyu  icon_zhenyu
        } else if (weather_name.equals("雷阵雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_leizhenyu);
            weatherImage.setVisibility(View.VISIBLE);
            //天气图标 icon_leizhenyu  icon_leizhenyu
        } else if (weather_name.equals("雷阵雨伴有冰雹")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_leizhenyujiabingbao);
            //天气图标 icon_leizhenyujiabingbao  icon_leizhenyujiabingbao
        } else if (weather_name.equals("雨夹雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_yujianxue);
            //天气图标 icon_yujianxue  icon_yujianxue
        } else if (weather_name.equals("小雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_xiaoyu);
            //天气图标 icon_xiaoyu  icon_xiaoyu
        } else if (weather_name.equals("中雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_zhongyu);
            //天气图标 icon_zhongyu  icon_zhongyu
        } else if (weather_name.equals("大雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_dayu);
            //天气图标 icon_dayu  icon_dayu
        } else if (weather_name.equals("暴雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_baoyu);
            //天气图标 icon_baoyu  icon_baoyu
        } else if (weather_name.equals("大暴雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_baoyu);
        } else if (weather_name.equals("特大暴雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_baoyu);
            //天气图标
        } else if (weather_name.equals("阵雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_zhenxue);
            //天气图标 icon_zhenxue  icon_zhenxue
        } else if (weather_name.equals("小雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_xiaoxue);
            //天气图标 icon_xiaoxue  icon_xiaoxue
        } else if (weather_name.equals("中雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_zhongxue);
            //天气图标 icon_zhongxue  icon_zhongxue
        } else if (weather_name.equals("大雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_daxue);
            //天气图标 icon_daxue  icon_daxue
        } else if (weather_name.equals("雾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_wu);
            //天气图标 icon_wu  icon_wu
        } else if (weather_name.equals("冻雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_bingyu);
            //天气图标 icon_bingyu  icon_bingyu
        } else if (weather_name.equals("沙尘暴")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_shachenbao);
            //天气图标 icon_shachenbao  icon_shachenbao
        } else if (weather_name.equals("小到中雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_zhongyu);
            //天气图标 icon_zhongyu  icon_zhongyu
        } else if (weather_name.equals("中到大雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_dayu);
            //天气图标
        } else if (weather_name.equals("大到暴雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_baoyu);
            //天气图标
        } else if (weather_name.equals("暴雨到大暴雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_baoyu);
            //天气图标
        } else if (weather_name.equals("大暴雨到特大暴雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_baoyu);
        } else if (weather_name.equals("小到中雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_zhongxue);
            //天气图标
        } else if (weather_name.equals("中到大雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_daxue);
            //天气图标
        } else if (weather_name.equals("大到暴雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_baoxue);
            //天气图标 icon_baoxue  icon_baoxue
        } else if (weather_name.equals("浮尘")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_fucheng);
        } else if (weather_name.equals("扬沙")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_yansha);
        } else if (weather_name.equals("强沙尘暴")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_qiangshachengbao);
        } else if (weather_name.equals("浓雾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_longwu);
        } else if (weather_name.equals("强浓雾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_qianglongwu);
        } else if (weather_name.equals("霾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_wumai);
        } else if (weather_name.equals("中度霾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_zhongdumai);
        } else if (weather_name.equals("重度霾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_zhongdumai);
        } else if (weather_name.equals("严重霾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_yanzhengmai);
        } else if (weather_name.equals("大雾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_dawu);
        } else if (weather_name.equals("特强浓雾")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_teqianglongwu);
        } else if (weather_name.equals("雨")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_xiaoyu);
        } else if (weather_name.equals("雪")) {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_xiaoxue);
        } else {
            weatherImage.setVisibility(View.VISIBLE);
            weatherImage.setImageResource(R.drawable.icon_qing);
        }
    }
}
