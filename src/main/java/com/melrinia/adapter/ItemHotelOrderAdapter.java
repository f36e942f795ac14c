/*
 * Binds hotel orders to rows of item_hotel_order and opens each order's detail page in a web view
 * when tapped. getView fills a row from the order at that position and looks up a label for its
 * state code. It also builds a relative page URL that carries the order code. The same URL goes to
 * two listeners, one on the hotelAgain view and one on the whole row, so both open the same
 * CordovaWebViewActivity page.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.activity.CordovaWebViewActivity;
import com.melrinia.bean.BeanHotelOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemHotelOrderAdapter extends BaseAdapter {

    /**
     * Holds the row's text views. getView fills them only when it inflates a new row and reads
     * them back from the tag otherwise.
     */
    static class ViewHolder {
        private TextView hotelAgain;
        private TextView hotelTitle;
        private TextView hotelPrice;
        private TextView hotelRoomInfo;
        private TextView hotelDate;
        private TextView hotelOrderDate;
        private TextView status;
    }

    /**
     * Replaced by the constructor's list, which getView reads by position without copying.
     */
    List<BeanHotelOrder.DataBean.OrdersBean> list = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * State codes are digits 0 to 9 and letters A to D, as the comment below lists. A code not
     * listed returns null and leaves the status label empty.
     */
    private HashMap<String,String> map = new HashMap<>();
    public ItemHotelOrderAdapter(Context context, List<BeanHotelOrder.DataBean.OrdersBean> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.list = list;
        /*
        订单状态 0:确认中，1：已确认，2：已取消，3：取消订单 ，4：超时取消，5：已拒单，6：待支付，7：已支付，8：已退单，9：已入住
        A 未入住 B确认超时取消 C已离店 D废单
         */
        map.put("0","确认中");
        map.put("1","已确认");
        map.put("2","已取消");
        map.put("3","取消订单");
        map.put("4","超时取消");
        map.put("5","已拒单");
        map.put("6","待支付");
        map.put("7","已支付");
        map.put("8","已退单");
        map.put("9","已入住");
        map.put("A","未入住");
        map.put("B","确认超时取消");
        map.put("C","已离店");
        map.put("D","废单");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only on inflation, so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_hotel_order, null);
            viewHolder.hotelAgain = (TextView) convertView.findViewById(R.id.item_hotel_again);
            viewHolder.hotelTitle = (TextView) convertView.findViewById(R.id.item_hotel_title);
            viewHolder.hotelDate = (TextView) convertView.findViewById(R.id.item_hotel_date);
            viewHolder.hotelOrderDate = (TextView) convertView.findViewById(R.id.item_order_date);
            viewHolder.hotelPrice = (TextView) convertView.findViewById(R.id.item_hotel_price);
            viewHolder.hotelRoomInfo = (TextView) convertView.findViewById(R.id.item_hotel_roomInfo);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.hotelTitle.setText(list.get(position).getHotelName());
        // The total is shown exactly as the order holds it, with no division by 100 as in the food
        // adapters.
        viewHolder.hotelPrice.setText("¥" + list.get(position).getProductTotalPrice());
        // Check-in and check-out values are joined with a hyphen.
        viewHolder.hotelDate.setText(list.get(position).getCheckinDate() + "-" + list.get(position).getCheckoutDate());
        viewHolder.hotelOrderDate.setText("下单时间:" + list.get(position).getOrderDay());
        // Concatenating with "" turns any value into a String, so a null room name becomes the
        // text "null".
        viewHolder.hotelRoomInfo.setText("" + list.get(position).getRoomProductName());
        viewHolder.status.setText(map.get(list.get(position).getOrderState()));

        // The path is relative, and the order detail route sits after '#'; for order code X the
        // URL ends in "#/order-detail?orderCode=X".
        String url = "hotel/index.html?" +
                "id=YOUR_HOTEL_CHANNEL_ID&type=channel&from=0&cid=null" +
                "#/order-detail?orderCode=" + list.get(position).getOrderCode();

        // Each bind sets new listeners, replacing those left on a recycled row, so a click opens
        // the current order and not an earlier one.
        viewHolder.hotelAgain.setOnClickListener(new itemOnclick(url));

        convertView.setOnClickListener(new itemOnclick(url));


        return convertView;
    }

    /**
     * Carries the URL built for one row and opens it in CordovaWebViewActivity under the "url"
     * extra, with showNavigationBar set to false.
     */
    private class itemOnclick implements View.OnClickListener {
        String url;

        public itemOnclick(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent=new Intent(context.getApplicationContext(), CordovaWebViewActivity.class);
            intent.putExtra("url",url);
            intent.putExtra("showNavigationBar",false);
            context.startActivity(intent);
        }
    }


}
