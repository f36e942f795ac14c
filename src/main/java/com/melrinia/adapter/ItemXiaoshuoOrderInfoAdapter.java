/*
 * Shows a user's novel orders, one row per order with a state icon, title, order code, price and
 * order date, plus pay and cancel buttons for pending orders. The pay button opens a PayDialog for
 * the order with the app token. The cancel button calls cancelOrder, which sends an OrderCancel
 * request. On a status of 0 it writes the returned state into the same bean and calls
 * notifyDataSetChanged, so getView rebinds the row with the new state. The list handed to the
 * constructor is therefore both read for display and changed in place by cancellation.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.pay.PayDialog;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.OrderCancel;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.bean.BeanXiaoshuoOrderInfo;
import com.melrinia.response.ResXiaoshuoOrderCancel;

import java.text.SimpleDateFormat;
import java.util.List;

public class ItemXiaoshuoOrderInfoAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<BeanXiaoshuoOrderInfo> objects;

	private Context context;

	public ItemXiaoshuoOrderInfoAdapter(Context context,
			List<BeanXiaoshuoOrderInfo> objects) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public BeanXiaoshuoOrderInfo getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = layoutInflater.inflate(
					R.layout.item_xiaoshuo_order_info, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		initializeViews(getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(final BeanXiaoshuoOrderInfo object,
			ViewHolder holder) {

		// Recycled rows may still show buttons and an icon from a previous order, so all three are
		// hidden first and only the matching state turns them back on. A state other than 0, 1, 2
		// or 9 ends with no icon and no buttons.
		holder.actionPay.setVisibility(View.GONE);
		holder.actionCancel.setVisibility(View.GONE);
		holder.stateIcon.setVisibility(View.GONE);
		if ("0".equals(object.getOrderState())) {
			// 待支付
			holder.actionPay.setVisibility(View.VISIBLE);
			holder.actionCancel.setVisibility(View.VISIBLE);
			holder.stateIcon.setImageResource(R.drawable.order_waitpay);
			holder.stateIcon.setVisibility(View.VISIBLE);
		} else if ("1".equals(object.getOrderState())) {
			// 已取消
			holder.stateIcon.setImageResource(R.drawable.order_cannel);
			holder.stateIcon.setVisibility(View.VISIBLE);
		} else if ("2".equals(object.getOrderState())) {
			// 已交易
			holder.stateIcon.setImageResource(R.drawable.order_finish);
			holder.stateIcon.setVisibility(View.VISIBLE);
		} else if ("9".equals(object.getOrderState())) {
			// 已退款
			holder.stateIcon.setImageResource(R.drawable.order_tuikuan);
			holder.stateIcon.setVisibility(View.VISIBLE);
		}
		holder.bookName.setText(object.getOrderTitle());
		holder.orderId.setText(object.getOrderCode());
		holder.orderPrice.setText("¥" + object.getPrice());
		// The order time string is read as a long and handed to DateFormat.format, which treats a
		// Number as epoch milliseconds in the device's default time zone. A non-numeric value
		// makes Long.valueOf throw.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		holder.orderTime.setText(format.format(Long.valueOf(object.getOrderTime())));
		// Listeners are set on every bind, even while the buttons are hidden, so they always
		// capture the order of the current row.
		holder.actionCancel
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelOrder(object);
					}
				});
		holder.actionPay
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PayDialog payDialog = new PayDialog(context,
								object.getOrderId(), "", object.getPrice(),
								App.get().getToken());
						payDialog.show();
					}
				});
	}

	protected class ViewHolder {
		private ImageView stateIcon;
		private TextView bookName;
		private TextView state;
		private TextView orderId;
		private TextView orderPrice;
		private TextView orderTime;
		private Button actionCancel;
		private Button actionPay;

		public ViewHolder(View view) {
			stateIcon = (ImageView) view.findViewById(R.id.state_icon);
			bookName = (TextView) view.findViewById(R.id.bookName);
			state = (TextView) view.findViewById(R.id.state);
			orderId = (TextView) view.findViewById(R.id.order_id);
			orderPrice = (TextView) view.findViewById(R.id.order_price);
			orderTime = (TextView) view.findViewById(R.id.order_time);
			actionCancel = (Button) view.findViewById(R.id.action_cancel);
			actionPay = (Button) view.findViewById(R.id.action_pay);
		}
	}

	private void cancelOrder(final BeanXiaoshuoOrderInfo object) {
		OrderCancel<ResXiaoshuoOrderCancel> request = new OrderCancel<>(
				context, object.getOrderId());
		request.start(ResXiaoshuoOrderCancel.class,
				new AppCallback<ResXiaoshuoOrderCancel>() {
					@Override
					public void callbackString(String result) {

					}

					@Override
					public void callback(ResXiaoshuoOrderCancel bean) {
						// Only status 0 counts as success; any other status leaves the bean
						// untouched and asks the user to retry.
						if (bean.getStatus() == 0) {
							object.setOrderState(bean.getData().getOrderState());
							notifyDataSetChanged();
							Toast.makeText(context, "取消成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "取消失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorcode(Exception error, int status,
							String msg) {

					}

					// A request exception shows the same retry message as a non-zero status.
					@Override
					public void onError(Exception error) {
						Toast.makeText(context, "取消失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}
}
