/*
 * A ListView adapter for the city history list, capped at six rows. Row 0 shows the location icon
 * and the name from the first entry of tempList2. Each later row shows the tempList entry one
 * position earlier, so the history is shifted down by one. Example: with three tempList entries,
 * rows 1 and 2 show tempList[0] and tempList[1], and tempList[2] is not displayed.
 */
package com.melrinia.adapter.change;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.activity.weathercity.bean.CloseBean;

import java.util.List;

public class WeatherCityLiShiMyadaper  extends BaseAdapter {

    List<CloseBean> tempList;
    List<CloseBean> tempList2;
    Context context;


    public WeatherCityLiShiMyadaper( List<CloseBean> tempList, List<CloseBean> tempList2, Context context) {

        this.tempList=tempList;
        this.tempList2=tempList2;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The row count is tempList's size, up to 6, e.g. 9 entries give 6 rows and 4 entries give
        // 4.
        return tempList.size()<=6?tempList.size():6;
    }

    @Override
    public Object getItem(int position) {
        // Returns the tempList entry at the unshifted position, and null only when tempList is
        // empty.
        return tempList.size() == 0 ? null : tempList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row inflates lishi_item and keeps its views in a ViewHolder tag; a recycled row
        // reads that tag back.
        if (convertView==null) {
            viewHolder = new ViewHolder();

            convertView = View.inflate(context, R.layout.lishi_item, null);

            viewHolder.recordTv =  (TextView) convertView.findViewById(R.id.text1);
            viewHolder.dingwei=(ImageView)convertView.findViewById(R.id.dingwei);

            convertView.setTag(viewHolder);
        }else{

            /**
             * 将viewHolder取出
             * 第一次不执行，此后执行这个方法去缓存中拿数据
             */
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Row 0 needs at least one entry in tempList2. It only runs when tempList is non-empty,
        // because getCount is zero otherwise.
        if(position==0){
            viewHolder.dingwei.setVisibility(View.VISIBLE);
            viewHolder.recordTv.setText(tempList2.get(position).getCityHanyuName());

        }
             else {
            /**
             * 反映到页面上
             * 缓存中的数据去更新内容
             */

            String content = tempList.get(position-1).getCityHanyuName();
            viewHolder.recordTv.setText(content);
        }


        return convertView;
    }



    private class ViewHolder{
        TextView recordTv;
        ImageView dingwei;
    }
}
