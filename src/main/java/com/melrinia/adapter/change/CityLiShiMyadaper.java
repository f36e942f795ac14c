package com.melrinia.adapter.change;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.view.customview.ContactSortModel;

import java.util.List;

/**
 * Row 0 shows the first entry of tempList2 with the dingwei icon. Later rows show tempList shifted
 * down by one.
 */
public class CityLiShiMyadaper extends BaseAdapter {
    List<ContactSortModel> tempList;
    List<ContactSortModel> tempList2;
    Context context;
    public CityLiShiMyadaper(List<ContactSortModel>  tempList, List<ContactSortModel> tempList2, Context context) {
        super();
        this.tempList=tempList;
        this.tempList2=tempList2;
        this.context=context;
    }
    @Override
    public int getCount() {
        // At most 6 rows, row 0 included. tempList ends with tempList2[0] unless StationActivity
        // dropped it (a "定位失败"); row 0 shows it, so the rows are tempList plus one when it
        // was dropped. A tempList of [C, B] with tempList2 [定位失败] shows 定位失败, C and B; an
        // empty history shows no row.
        return Math.min(tempList2.isEmpty() || tempList.contains(tempList2.get(0)) ? tempList.size() : tempList.size() + 1, 6);
    }
    @Override
    public Object getItem(int position) {
        return tempList.size() == 0 ? null : tempList.get(position);    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.lishi_item, null);
            viewHolder.recordTv = (TextView) convertView
                    .findViewById(R.id.text1);
            viewHolder.dingwei = (ImageView) convertView.findViewById(R.id.dingwei);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Requires tempList2 to hold at least one entry whenever tempList is non-empty.
        if(position==0){
            viewHolder.dingwei.setVisibility(View.VISIBLE);
            viewHolder.recordTv.setText(tempList2.get(position).getStationName() );

        }else {
            viewHolder.dingwei.setVisibility(View.GONE);
            String content = tempList.get(position-1).getStationName();
            viewHolder.recordTv.setText(content);
        }
        return convertView;
    }
    private class ViewHolder {
        TextView recordTv;
        ImageView dingwei;
    }
}
