/*
 * Backs a list view of start cities, where each row shows a city name from the bean list and the
 * image resource id at the same position in the parallel int array. getView inflates a row only
 * when no recycled view is given, and it keeps the row's two child views in a holder stored as the
 * row's tag, so recycled rows skip the lookups.
 */
package com.melrinia.activity.GPSDx.apater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.activity.GPSDx.GPSCityBean;

import java.util.List;

public class StratCityApater extends BaseAdapter{

    List<GPSCityBean> stratCitynamelist;
    int[] stratImagelist;

    Context context;

    /**
     * The image array is indexed by list position, so it needs at least as many entries as the
     * name list.
     */
    public StratCityApater(List<GPSCityBean> stratCitynamelist, int[] stratImagelist, Context context){
        this.stratCitynamelist = stratCitynamelist;
        this.stratImagelist = stratImagelist;
        this.context = context;
    }
    @Override
    public int getCount() {
        return stratCitynamelist.size();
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
        Viewholder holder;
        if (convertView==null){
            holder = new Viewholder();
            convertView = View.inflate(context, R.layout.stratcity_item,null);

            holder.state_item_image = (ImageView) convertView.findViewById(R.id.state_item_image);
            holder.state_item_name = (TextView) convertView.findViewById(R.id.state_item_name);
            convertView.setTag(holder);
        }else {
            holder = (Viewholder) convertView.getTag();
        }
        // Both views are set on every call, because a recycled row still shows the data of its
        // previous position.
        holder.state_item_image.setImageResource(stratImagelist[position]);
        holder.state_item_name.setText(stratCitynamelist.get(position).getCityname());
        return convertView;
    }

    class Viewholder{
        ImageView state_item_image;
        TextView state_item_name;
    }
}
