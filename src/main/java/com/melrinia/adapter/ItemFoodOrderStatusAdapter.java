/*
 * Shows the state history of a food order as a timeline, one row per state change. Row 0 is styled
 * as the current step, with red text and the current marker. Every later row is gray with the
 * finish marker. Each title comes from the same state-code labels the order list uses. Each time
 * comes from a string of epoch milliseconds, formatted per row.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.BeanFoodStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemFoodOrderStatusAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<BeanFoodStatus> objects;
    /**
     * Codes without an entry return null from the lookup in initializeViews.
     */
    private HashMap<String,String> states = new HashMap<>();

    public ItemFoodOrderStatusAdapter(Context context, ArrayList<BeanFoodStatus> objects) {
        this.context = context;
        this.objects = objects;
        this.layoutInflater = LayoutInflater.from(context);


        states.put("0","未支付");
        states.put("1","支付超时取消");
        states.put("2","用户取消");
        states.put("3","已支付");
        states.put("4","已接单");
        states.put("5","配送中");
        states.put("9","已完成");
        states.put("10","已退单");
        states.put("11","超时拒退单");
        states.put("12","商户拒退单");
        states.put("13","商户退");
        states.put("14","车站退");
        states.put("15","车上退");

    }

    public int getCount() {
        return objects.size();
    }

    public BeanFoodStatus getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_food_order_status, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(),position);
        return convertView;
    }

    private void initializeViews(BeanFoodStatus o, ViewHolder h,int p) {
        // Colour and both markers are set in each branch because a recycled row may come from the
        // other kind of position.
        if(p==0){
            h.title.setTextColor(Color.RED);
            h.current.setVisibility(View.VISIBLE);
            h.finish.setVisibility(View.GONE);
        }else{
            h.title.setTextColor(Color.GRAY);
            h.current.setVisibility(View.GONE);
            h.finish.setVisibility(View.VISIBLE);
        }

        // An unknown state code returns null from the map, so the row gets no label text.
        h.title.setText(states.get(o.getOrderStatus()));
        // A new formatter is built for each row; its pattern puts two spaces between the date and
        // the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // operateTime must be a numeric string of milliseconds. Long.parseLong throws
        // NumberFormatException on null or non-digit text, and the result is formatted in the
        // device's default time zone.
        String d = sdf.format(Long.parseLong(o.getOperateTime()));
        h.time.setText(d);
    }

    /**
     * Holds the timeline views of one row, looked up once when the row is inflated.
     */
    static class ViewHolder{
        protected View topLine,bottomLine;
        protected ImageView finish,current;
        protected TextView title,time;

        ViewHolder(View rootView){
            initView(rootView);
        }

        private void initView(View rootView) {
            topLine = rootView.findViewById(R.id.top_line);
            bottomLine = rootView.findViewById(R.id.bottom_line);
            finish = (ImageView) rootView.findViewById(R.id.finish);
            current = (ImageView) rootView.findViewById(R.id.current);
            title = (TextView) rootView.findViewById(R.id.title);
            time = (TextView) rootView.findViewById(R.id.time);
        }

    }
}
