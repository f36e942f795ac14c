/*
 * Lists the products of a food cart for order submission, one row per product with its name,
 * quantity and quantity-times-unit-price total, plus an optional last row for the lunch box
 * charge. The constructor computes that charge once into num and price, and getCount and getView
 * read those fields to decide whether the extra row exists and where it sits.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.BeanFoodProduct;

import java.util.ArrayList;

public class ItemSubmitFoodCarsAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private ArrayList<BeanFoodProduct> objects = new ArrayList<BeanFoodProduct>();
	private int LunchBoxCost;
	private Context context;
	private int num = 0;
	private int price = 0;

	public ItemSubmitFoodCarsAdapter(Context context,
			ArrayList<BeanFoodProduct> objects, int LunchBoxCost) {
		this.context = context;
		this.LunchBoxCost = LunchBoxCost;
		this.layoutInflater = LayoutInflater.from(context);
		this.objects = objects;
		// Box count and charge only build up for products flagged "1". The cost is divided by 100
		// with integer division, so a cost of 250 with flagged quantities 3 and 1 gives num 4 and
		// price 4 * 2 = 8. A cost below 100 leaves price at 0, so no box row is added.
		if (LunchBoxCost > 0) {
			for (int i = 0; i < objects.size(); i++) {
				if ("1".equals(objects.get(i).getLunchBoxCostFlag())) {
					num = objects.get(i).getNum() + num;
					int boxS = LunchBoxCost / 100;
					price = objects.get(i).getNum() * boxS + price;
				}
			}
		}
	}

	@Override
	public int getCount() {
		if (price > 0) {
			return objects.size() + 1;
		}
		return objects.size();
	}

	@Override
	public BeanFoodProduct getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = layoutInflater.inflate(R.layout.item_submit_food_cars,
					null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// The box row is always the last position and is bound with a null product, which
		// initializeViews treats as the summary row.
		if (price > 0 && position == getCount() - 1) {
			initializeViews(null, (ViewHolder) convertView.getTag());
		} else {
			initializeViews(objects.get(position),
					(ViewHolder) convertView.getTag());
		}
		return convertView;
	}

	private void initializeViews(BeanFoodProduct object, ViewHolder holder) {
		if (null == object) {
			holder.name.setText("餐盒费");
			holder.num.setText("X" + num);
			holder.price.setText("¥" + price);
		} else {
			holder.name.setText(object.getProductName());
			holder.num.setText("X" + object.getNum());
			holder.price.setText("¥"
					+ String.format("%.2f", object.getPrice() * object.getNum()));
		}
	}

	protected class ViewHolder {
		private TextView name;
		private TextView num;
		private TextView price;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.name);
			num = (TextView) view.findViewById(R.id.num);
			price = (TextView) view.findViewById(R.id.price);
		}
	}
}
