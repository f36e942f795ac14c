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
 * 天气详细界面适配器
 */
public class WeatherGridViewitemAdapter extends BaseAdapter {
	List<WeatherBean.DataBean> data;

	Context context;
	public WeatherGridViewitemAdapter(List<WeatherBean.DataBean> data,Context context) {
		this.data =data;
		this.context=context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.weather_item_tianqi, null);
		}
		ImageView info = (ImageView) (convertView.findViewById(R.id.weather_item_image));
		TextView title = (TextView) convertView.findViewById(R.id.weather_item_text);
		TextView weather_item_feng = (TextView) convertView.findViewById(R.id.weather_item_feng);
		TextView weather_item_jifeng = (TextView) convertView.findViewById(R.id.weather_item_jifeng);
		if(data.get(position).getDay()!=null&&!data.get(position).getDay().equals("")){
			TianQiViewBean.SetTianQiTU(data.get(position).getDay(),info);
		}



			title.setText(data.get(position).getDay());
			weather_item_feng.setText(data.get(position).getDayWindDirect());
			weather_item_jifeng.setText(data.get(position).getDayWindPower());

		return convertView;
	}
}
