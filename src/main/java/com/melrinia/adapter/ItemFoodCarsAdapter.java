/*
 * Lists the products in a food cart dialog, with +/- buttons on each row, plus an extra last row
 * for the lunch box fee when one is due. The constructor sums the fee once from the products
 * flagged for it. Row clicks change the product's count directly, then update FoodShopActivity's
 * cart, so the context must be a FoodShopActivity. After each change, two EventBus events are
 * posted so other cart views refresh.
 */
package com.melrinia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.activity.FoodShopActivity;
import com.melrinia.bean.BeanFoodProduct;
import com.melrinia.dialog.FoodCarsDialog;
import com.melrinia.dialog.FoodInfoDialog;
import com.melrinia.event.EventRefreshCarsInfos;
import com.melrinia.view.AstHooldeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ItemFoodCarsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<BeanFoodProduct> objects = new ArrayList<BeanFoodProduct>();
    private FoodCarsDialog dialog;
    /**
     * Total count of products that carry a lunch box fee; shown on the fee row.
     */
    private int num = 0;
    /**
     * Lunch box fee total in whole units; the fee row exists only when this is above zero.
     */
    private int price = 0;

    public ItemFoodCarsAdapter(Context context, ArrayList<BeanFoodProduct> objects, FoodCarsDialog dialog, int LunchBoxCost) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
        this.dialog = dialog;
        // Example: LunchBoxCost 250 gives 250 / 100 = 2 per box by integer division; flagged items
        // with counts 2 and 1 give num 3 and price 6.
        if (LunchBoxCost > 0) {
            for (int i = 0; i < objects.size(); i++) {
                if ("1".equals(objects.get(i).getLunchBoxCostFlag())) {
                    num += objects.get(i).getNum();
                    price += objects.get(i).getNum() * (LunchBoxCost / 100);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // One extra row is added for the fee when price is positive.
        return price > 0 ? objects.size() + 1 : objects.size();
    }

    @Override
    public BeanFoodProduct getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated once and reused through the tagged ViewHolder.
            convertView = layoutInflater.inflate(R.layout.item_food_cars, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // the extra last row shows the lunch box fee
        if (price > 0 && position == getCount() - 1) {
            initializeViews(null, (ViewHolder) convertView.getTag());
        } else {
            initializeViews(objects.get(position), (ViewHolder) convertView.getTag());
        }
        return convertView;
    }

    private void initializeViews(final BeanFoodProduct bean, final ViewHolder holder) {
        holder.jian.setVisibility(View.VISIBLE);
        holder.jia.setVisibility(View.VISIBLE);
        // The minus button is faded out when the count is zero and on the fee row.
        if (bean != null && bean.getNum() > 0) {
            holder.jian.setAlpha(1);
        } else {
            holder.jian.setAlpha(0);
        }
        // A null bean marks the fee row, which shows the totals and hides both buttons.
        if (bean == null) {
            holder.name.setText("餐盒费");
            holder.num.setText("X" + num);
            holder.price.setText("¥" + String.format("%.0f", (float) price));
            holder.jian.setVisibility(View.GONE);
            holder.jia.setVisibility(View.GONE);
        } else {
            holder.num.setText(bean.getNum() + "");
            holder.name.setText(bean.getProductName());
            holder.price.setText("¥" + String.format("%.0f", bean.getPrice()));
        }

        // Listeners are reset on every bind so a reused row acts on its current product.
        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean.getNum() > 0) {
                    bean.setNum(bean.getNum() - 1);
                }
                // At zero the product leaves the activity's cart and the list is redrawn; the
                // dialog is hidden once this adapter's list is empty.
                if (bean.getNum() == 0) {
                    ((FoodShopActivity) context).carsFoods.remove(bean);
                    notifyDataSetChanged();
                    if (objects.size() == 0) {
                        dialog.hide();
                    }
                }
                holder.num.setText(bean.getNum() + "");
                // Both events are posted on every press so the product dialog and the cart summary
                // stay in step.
                EventBus.getDefault().post(new FoodInfoDialog.RefreshEvent());
                EventBus.getDefault().post(new EventRefreshCarsInfos());
            }
        });
        holder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the add animation from the pressed button toward the activity's cart view
                // before the count is raised.
                AstHooldeView.play((Activity) context, view, ((FoodShopActivity) context).car);
                bean.setNum(bean.getNum() + 1);
                ((FoodShopActivity) context).addFoodProduct(bean);
                EventBus.getDefault().post(new FoodInfoDialog.RefreshEvent());
                EventBus.getDefault().post(new EventRefreshCarsInfos());
                holder.num.setText(bean.getNum() + "");
            }
        });
    }

    /**
     * Caches the row's child views so getView need not look them up again on reuse.
     */
    protected class ViewHolder {
        private TextView name, price;
        private TextView num;
        private Button jia, jian;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            jian = (Button) view.findViewById(R.id.jian);
            num = (TextView) view.findViewById(R.id.num);
            jia = (Button) view.findViewById(R.id.jia);
        }
    }
}
