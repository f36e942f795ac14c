/*
 * A sectioned list of train stops grouped by day. no1 holds one raw ArrayList per section, and
 * each element must be a TimeKeBean.DataBeanX.DataBean. Rows show stop number, station name,
 * arrival, departure and stopover time. Each section header shows timedate advanced by the section
 * index in days, plus its weekday. Item lookups by id or object are not used; rows read no1
 * directly.
 */
package com.melrinia.adapter.dialogAadapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.cache.TimeKeBean;
import com.melrinia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class TestSectionedAdapter extends SectionedBaseAdapter{

    List< ArrayList> no1;
    Context context;
    String stationCode;
    String code;
    String timedate;
    /**
     * timedate must be in "yyyy-MM-dd" form, since the header parses it with that pattern.
     */
    public TestSectionedAdapter(String timedate,Context context, List<ArrayList> no1,String stationCode,String code) {
          this.timedate=timedate;
        this.context = context;
        this.no1=no1;
        this.stationCode=stationCode;
        this.code=code;

    }

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return no1.size();
    }

    /**
     * Rows in a section equal the size of that section's inner list; section count is no1's size.
     */
    @Override
    public int getCountForSection(int section) {
        return   no1.get(section). size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        // A recycled convertView is reused only by casting; both row and header layouts have
        // LinearLayout roots, and another root type would throw ClassCastException.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.diaog_list_item_data, null);
        } else {
            layout = (LinearLayout) convertView;
        }

        // The inner lists are raw, so the element type is checked only by this cast at bind time.
        TimeKeBean.DataBeanX.DataBean dataBean = (TimeKeBean.DataBeanX.DataBean)no1.get(section).get(position);

        // The stop number goes through int parsing, so "05" displays as "5" and non-numeric text
        // throws NumberFormatException.
        int station_no = Integer.parseInt( dataBean.getStation_no());

        TextView Dialog_list_xuhao=(TextView)layout.findViewById(R.id.Dialog_list_xuhao);
        Dialog_list_xuhao.setText(""+station_no);

        TextView Dialog_list_zhanming=(TextView)layout.findViewById(R.id.Dialog_list_zhanming);
        Dialog_list_zhanming.setText(dataBean.getStation_name());

        TextView Dialog_list_daoshi=(TextView)layout.findViewById(R.id.Dialog_list_daoshi);
        Dialog_list_daoshi.setText(dataBean.getArrive_time());

        TextView Dialog_list_fashi=(TextView)layout.findViewById(R.id.Dialog_list_fashi);
        Dialog_list_fashi.setText(dataBean.getStart_time());

        TextView Dialog_list_tingliu=(TextView)layout.findViewById(R.id.Dialog_list_tingliu);
        Dialog_list_tingliu.setText(dataBean.getStopover_time());

        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.diaog_list_header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }

            // 每个分组向后推一天
            long i= DateUtil.getTimeStamp(timedate, "yyyy-MM-dd") + ((section)*24*60*60*1000L);


        // The timestamp is timedate at "yyyy-MM-dd" plus section × 86,400,000 ms. For example,
        // section 2 adds 172,800,000 ms, which is two days later. It is then formatted back to a
        // date and passed to getWeek for the weekday.
        String dateToString = DateUtil.getDateToString(i, "yyyy-MM-dd");
        String week = DateUtil.getWeek(dateToString);

        Log.e("TAG", "getSectionHeaderView: "+dateToString+"   "+week );
        ((TextView) layout.findViewById(R.id.textItem)).setText(dateToString+"  "+week);
        return layout;
    }

}
