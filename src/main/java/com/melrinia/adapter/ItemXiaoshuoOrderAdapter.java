/*
 * Binds a list of novel orders to rows showing the cover image, title, author and word count, each
 * with three buttons. Every bind reattaches the click listeners to the row's current order, so a
 * recycled row never acts on the order it showed before. The info button opens
 * XiaoshuoOrderInfoActivity with the node id and title. The read button goes through novelInfo to
 * NovelInfoActivity, and the pay button opens NovelJuanChapterActivity with the node id.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanvoro.ads.library.utils.BitmapUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.XiaoshuoOrderInfoActivity;
import com.melrinia.bean.BeanXiaoshuoOrder;
import com.zennora.reader.act.NovelInfoActivity;
import com.zennora.reader.act.NovelJuanChapterActivity;

import java.util.ArrayList;

public class ItemXiaoshuoOrderAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	ArrayList<BeanXiaoshuoOrder> datas;
	private Context context;

	public ItemXiaoshuoOrderAdapter(Context context,
			ArrayList<BeanXiaoshuoOrder> datas) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public BeanXiaoshuoOrder getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; the ViewHolder stored as the
		// tag saves repeated findViewById lookups.
		if (null == convertView) {
			convertView = layoutInflater
					.inflate(R.layout.item_xiaoshuo_order, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		initializeViews(getItem(position), (ViewHolder) convertView.getTag());
		return convertView;
	}

	private void initializeViews(final BeanXiaoshuoOrder object,
			ViewHolder holder) {
		BitmapUtils.show(context, object.getIconUrl(), holder.icon);
		holder.title.setText(object.getNodeTitle());
		holder.user.setText("作者:  " + object.getAuthorname());
		// The word count string is parsed as an integer and shown in units of ten thousand to two
		// decimals, so "123456" becomes 12.35. A non-numeric or empty value makes Integer.parseInt
		// throw, and the bind fails.
		holder.size.setText("字数："
				+ String.format("%.2f",
						(Integer.parseInt(object.getAllwords()) / 10000f))
				+ "万字");
		holder.actionInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						XiaoshuoOrderInfoActivity.class);
				intent.putExtra("nodeId", object.getNodeId());
				intent.putExtra("title", object.getNodeTitle());
				context.startActivity(intent);
			}
		});
		holder.actionRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				novelInfo("YOUR_NOVEL_CHANNEL_ID", object.getNodeId(),
						"");
			}
		});
		holder.actionPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						NovelJuanChapterActivity.class);
				intent.putExtra("id",object.getNodeId());
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Caches the row's image, text views and buttons; the pay button is looked up under the pay
	 * id.
	 */
	static class ViewHolder {
		protected RoundedImageView icon;
		protected TextView title;
		protected TextView user;
		protected TextView size;
		protected Button actionInfo;
		protected Button actionRead;
		protected Button actionPay;

		ViewHolder(View rootView) {
			initView(rootView);
		}

		private void initView(View rootView) {
			icon = (RoundedImageView) rootView.findViewById(R.id.icon);
			title = (TextView) rootView.findViewById(R.id.title);
			user = (TextView) rootView.findViewById(R.id.user);
			size = (TextView) rootView.findViewById(R.id.size);
			actionInfo = (Button) rootView.findViewById(R.id.action_info);
			actionRead = (Button) rootView.findViewById(R.id.action_read);
			actionPay = (Button) rootView.findViewById(R.id.pay);
		}
	}

	/**
	 * Starts the novel page from the app's current activity as reported by App, not from the
	 * adapter's own context.
	 */
	public void novelInfo(String channelid, String nodeid, String novelname) {
		NovelInfoActivity.start(App.get().getCurrentActivity(), channelid,
				nodeid, novelname);
	}
}
