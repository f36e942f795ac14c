/*
 * Binds a list of timed stops, paired by index with weather entries, into rows that show a weather
 * icon, a temperature range, a start time and a station name. Each row is coloured by comparing
 * its "HH:mm" start time with the device clock, both converted to minutes since midnight, so the
 * date is ignored. onBindViewHolder calls getdata to find the first stop still ahead. Rows before
 * it are drawn as passed, and rows after it as ahead. The row at that index asks getfachetiem
 * whether it is within its stopover window. data and tianqidata are read by the same position, so
 * both must line up.
 */
package com.melrinia.adapter.change;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.cache.TianQiBean;
import com.melrinia.bean.cache.TimeKeBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Viewholder> {

    private Long start_time;

    /**
     * One stop per row; getStart_time must be "H:mm" or "HH:mm" with integer parts, because
     * getdata and getfachetiem parse it with Integer.parseInt.
     */
    List<TimeKeBean.DataBeanX.DataBean> data;
    /**
     * Read at the same index as data for every row, so it needs at least data.size() entries, or
     * binding a row throws IndexOutOfBoundsException.
     */
    List<TianQiBean.DataBean> tianqidata;
    private Long arrive_time;

    private Long start_time3;
    private Long arrive_time3;

    Context context;
    boolean flas = false;

    /**
     * The lists are kept by reference, so the adapter reads whatever they hold at bind time.
     */
    public MyAdapter(List<TimeKeBean.DataBeanX.DataBean> data, List<TianQiBean.DataBean> tianqidata, Context context) {
        this.data = data;
        this.tianqidata = tianqidata;
        this.context = context;
    }

    @NonNull
    @Override
    public MyAdapter.Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        getdata();
        View inflater = LayoutInflater.from(context).inflate(R.layout.list_cell, null);
        Viewholder viewholder = new Viewholder(inflater);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyAdapter.Viewholder holder, int position) {

        // The icon uses the getNight text. The temperature line joins the low and high values, so
        // 12 and 20 give "12℃~20℃".
        SetTianQiTU(tianqidata.get(position).getNight(), holder.list_image);
        holder.list_textdushu.setText(tianqidata.get(position).getLowTemp() + "℃" + "~" + tianqidata.get(position).getHighTemp() + "℃");

        holder.list_nametiew.setText(data.get(position).getStart_time());
        holder.list_name.setText(data.get(position).getStation_name());


        // The current time becomes minutes since midnight, so 14:05 gives 14 * 60 + 5 = 845, the
        // same scale getdata uses for start times.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String t2 = sdf.format(d);
        String[] datatime = t2.split(":");
        int xitongtime = Integer.parseInt(datatime[0]) * 60 + Integer.parseInt(datatime[1]);
        // Index of the first stop that starts strictly after the current minute. It is data.size()
        // when every stop has passed, so every row then takes the first branch.
        int getdata = getdata();

        // A passed stop gets both connector views grey, both overlay images hidden and the
        // ic_hongsezhong icon.
        if (position < getdata) {

            holder.list_view.setBackgroundColor(Color.parseColor("#D0D0D0"));
            holder.list_view2.setBackgroundColor(Color.parseColor("#D0D0D0"));
            holder.list_imagezhong.setVisibility(View.INVISIBLE);
            holder.list_viewzhongdianhuoche.setVisibility(View.INVISIBLE);
            holder.list_viewzhongdian.setImageResource(R.drawable.ic_hongsezhong);

        } else if (position == getdata) {

            TimeKeBean.DataBeanX.DataBean dataBean = data.get(position);

            // Only the boundary row reaches here. If its start is less than its stopover minutes
            // away, list_viewzhongdianhuoche is shown. Otherwise the lower connector turns red and
            // list_imagezhong is shown instead.
            if (getfachetiem(dataBean, xitongtime)) {
                holder.list_view.setBackgroundColor(Color.parseColor("#D0D0D0"));
                holder.list_view2.setBackgroundColor(Color.parseColor("#D0D0D0"));
                holder.list_imagezhong.setVisibility(View.INVISIBLE);
                holder.list_viewzhongdianhuoche.setVisibility(View.VISIBLE);
                holder.list_viewzhongdian.setImageResource(R.drawable.ic_huisezhong);
            } else {
                holder.list_view.setBackgroundColor(Color.parseColor("#D0D0D0"));
                holder.list_view2.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.list_imagezhong.setVisibility(View.VISIBLE);
                holder.list_viewzhongdianhuoche.setVisibility(View.INVISIBLE);
                holder.list_viewzhongdian.setImageResource(R.drawable.ic_huisezhong);
            }

        } else {
            holder.list_view.setBackgroundColor(Color.parseColor("#ff0000"));
            holder.list_view2.setBackgroundColor(Color.parseColor("#ff0000"));
            holder.list_imagezhong.setVisibility(View.INVISIBLE);
            holder.list_viewzhongdianhuoche.setVisibility(View.INVISIBLE);
            holder.list_viewzhongdian.setImageResource(R.drawable.ic_huisezhong);
        }

    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values. list_nametiew
     * takes the start time and list_name takes the station name.
     */
    class Viewholder extends RecyclerView.ViewHolder {
        ImageView list_image;
        TextView list_textdushu;
        TextView list_nametiew;
        ImageView list_imagezhong;
        View list_view;
        ImageView list_viewzhongdianhuoche;
        ImageView list_viewzhongdian;
        TextView list_name;
        View list_view2;


        public Viewholder(@NonNull View itemView) {
            super(itemView);
            list_image = itemView.findViewById(R.id.list_image);
            list_textdushu = itemView.findViewById(R.id.list_textdushu);
            list_imagezhong = itemView.findViewById(R.id.list_imagezhong);
            list_view = itemView.findViewById(R.id.list_view);
            list_view2 = itemView.findViewById(R.id.list_view2);
            list_viewzhongdianhuoche = itemView.findViewById(R.id.list_viewzhongdianhuoche);
            list_viewzhongdian = itemView.findViewById(R.id.list_viewzhongdian);
            list_name = itemView.findViewById(R.id.list_name);
            list_nametiew = itemView.findViewById(R.id.list_nametiew);

        }
    }

    /**
     * The row count follows data alone, so tianqidata is never checked for length here.
     */
    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Returns the index of the first stop whose start time is strictly later than now. It returns
     * 0 when data is empty and data.size() when every stop has passed, so all rows are then
     * drawn as passed. Example: starts 08:00, 09:30, 11:00 at 10:00 (600) give 480, 570,
     * 660, so the result is 2.
     */
    public int getdata() {
        int result = 0;
        for (int i = 0; i < data.size(); i++) {
            String data_time = data.get(i).getStart_time();
            String[] start_time = data_time.split(":");

            // "08:00" gives 8 * 60 + 0 = 480.
            int l = Integer.parseInt(start_time[0]) * 60 + Integer.parseInt(start_time[1]);


            // The clock is read again on each pass, so the comparison uses the minute current at
            // that iteration.
            Date d = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String t2 = sdf.format(d);
            String[] datatime = t2.split(":");
            int xitongtime = Integer.parseInt(datatime[0]) * 60 + Integer.parseInt(datatime[1]);

            // The comparison is strict, so a stop starting in the current minute counts as passed.
            if (l - xitongtime > 0) {
                result = i;
                Log.e("TAG", "getdata: " + l);
                break;
            } else {
                // Each earlier stop that has passed sets the result to size. If the loop ends
                // without a break, that value stands.
                result = data.size();
            }
        }

        return result;
    }

    /**
     * Returns true only when the stop starts strictly after xitongtime and fewer minutes ahead
     * than its stopover. Example: stopover "5分钟", start 10:03 (603), now 10:00 (600) give a
     * difference of 3, and 0 < 3 < 5 is true.
     */
    public boolean getfachetiem(TimeKeBean.DataBeanX.DataBean dataBean, int xitongtime) {
        boolean flage = false;
        String stopover_time = dataBean.getStopover_time();
        // Removes the "分钟" suffix so that only the number remains for parseInt.
        stopover_time = stopover_time.replace("分钟", "");
        if (stopover_time.contains("-")) {
            // Any text holding "-" becomes 0. Then the test below needs 0 < difference < 0, so the
            // result is false.
            stopover_time = "0";
        }
        // Any other text that is not an integer after stripping throws NumberFormatException.
        int mStopover_time = Integer.parseInt(stopover_time);
        Log.e("TAG", "getfachetiem: " + stopover_time);

        String data_time = dataBean.getStart_time();
        String[] start_time = data_time.split(":");
        int mStart_time = Integer.parseInt(start_time[0]) * 60 + Integer.parseInt(start_time[1]);

        // Both bounds are strict. At a difference of exactly the stopover, for example 5 with
        // "5分钟", the result is false.
        if ((mStart_time - xitongtime) > 0 && (mStart_time - xitongtime) < mStopover_time   ) {
            flage = true;
        }

        return flage;
    }

    /**
     * Picks the drawable for a weather text by exact equals, so extra spaces or variants fall to
     * the default. Several texts share one icon. night must not be null, since equals is called on
     * it.
     */
    public void SetTianQiTU(String night, ImageView list_image) {
        if (night.equals("晴")) {
            list_image.setImageResource(R.drawable.icon_qing);
        } else if (night.equals("多云")) {
            list_image.setImageResource(R.drawable.icon_duoyu);
        } else if (night.equals("阴")) {
            list_image.setImageResource(R.drawable.icon_yin);
        } else if (night.equals("阵雨")) {
            list_image.setImageResource(R.drawable.icon_zhenyu);
        } else if (night.equals("雷阵雨")) {
            list_image.setImageResource(R.drawable.icon_leizhenyu);
        } else if (night.equals("雷阵雨伴有冰雹")) {
            list_image.setImageResource(R.drawable.icon_leizhenyujiabingbao);
        } else if (night.equals("雨夹雪")) {
            list_image.setImageResource(R.drawable.icon_yujianxue);
        } else if (night.equals("小雨")) {
            list_image.setImageResource(R.drawable.icon_xiaoyu);
        } else if (night.equals("中雨")) {
            list_image.setImageResource(R.drawable.icon_zhongyu);
        } else if (night.equals("大雨")) {
            list_image.setImageResource(R.drawable.icon_dayu);
        } else if (night.equals("暴雨")) {
            list_image.setImageResource(R.drawable.icon_baoyu);
        } else if (night.equals("大暴雨")) {
            list_image.setImageResource(R.drawable.icon_baoyu);
        } else if (night.equals("特大暴雨")) {
            list_image.setImageResource(R.drawable.icon_baoyu);
        } else if (night.equals("阵雪")) {
            list_image.setImageResource(R.drawable.icon_zhenxue);
        } else if (night.equals("小雪")) {
            list_image.setImageResource(R.drawable.icon_xiaoxue);
        } else if (night.equals("中雪")) {
            list_image.setImageResource(R.drawable.icon_zhongxue);
        } else if (night.equals("大雪")) {
            list_image.setImageResource(R.drawable.icon_daxue);
        } else if (night.equals("雾")) {
            list_image.setImageResource(R.drawable.icon_wu);
        } else if (night.equals("冻雨")) {
            list_image.setImageResource(R.drawable.icon_bingyu);
        } else if (night.equals("沙尘暴")) {
            list_image.setImageResource(R.drawable.icon_shachenbao);
        } else if (night.equals("小到中雨")) {
            list_image.setImageResource(R.drawable.icon_zhongyu);
        } else if (night.equals("中到大雨")) {
            list_image.setImageResource(R.drawable.icon_dayu);
        } else if (night.equals("大到暴雨")) {
            list_image.setImageResource(R.drawable.icon_baoyu);
        } else if (night.equals("暴雨到大暴雨")) {
            list_image.setImageResource(R.drawable.icon_baoyu);
        } else if (night.equals("大暴雨到特大暴雨")) {
            list_image.setImageResource(R.drawable.icon_baoyu);
        } else if (night.equals("小到中雪")) {
            list_image.setImageResource(R.drawable.icon_zhongxue);
        } else if (night.equals("中到大雪")) {
            list_image.setImageResource(R.drawable.icon_daxue);
        } else if (night.equals("大到暴雪")) {
            list_image.setImageResource(R.drawable.icon_baoxue);
        } else if (night.equals("浮尘")) {
            list_image.setImageResource(R.drawable.icon_fucheng);
        } else if (night.equals("扬沙")) {
            list_image.setImageResource(R.drawable.icon_yansha);
        } else if (night.equals("强沙尘暴")) {
            list_image.setImageResource(R.drawable.icon_qiangshachengbao);
        } else if (night.equals("浓雾")) {
            list_image.setImageResource(R.drawable.icon_longwu);
        } else if (night.equals("强浓雾")) {
            list_image.setImageResource(R.drawable.icon_qianglongwu);
        } else if (night.equals("霾")) {
            list_image.setImageResource(R.drawable.icon_wumai);
        } else if (night.equals("中度霾")) {
            list_image.setImageResource(R.drawable.icon_zhongdumai);
        } else if (night.equals("重度霾")) {
            list_image.setImageResource(R.drawable.icon_zhongdumai);
        } else if (night.equals("严重霾")) {
            list_image.setImageResource(R.drawable.icon_yanzhengmai);
        } else if (night.equals("大雾")) {
            list_image.setImageResource(R.drawable.icon_dawu);
        } else if (night.equals("特强浓雾")) {
            list_image.setImageResource(R.drawable.icon_teqianglongwu);
        } else if (night.equals("雨")) {
            list_image.setImageResource(R.drawable.icon_xiaoyu);
        } else if (night.equals("雪")) {
            list_image.setImageResource(R.drawable.icon_xiaoxue);
        } else {
            // Unmatched text gets the same icon as the first case, "晴".
            list_image.setImageResource(R.drawable.icon_qing);
        }
    }


}
