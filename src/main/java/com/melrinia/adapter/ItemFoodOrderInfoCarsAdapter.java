/*
 * Lists the products of a food order, plus an extra last row for the lunch box fee when that fee
 * is above zero. The constructor totals the fee once, from products flagged "1". getCount adds one
 * row when that total is positive. getView binds that last position with a null item, so
 * initializeViews draws the fee row.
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

import java.math.BigDecimal;
import java.util.ArrayList;

public class ItemFoodOrderInfoCarsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<BeanFoodProduct> objects = new ArrayList<>();
    /**
     * Count and fee total, in hundredths, computed only in the constructor; later changes to the
     * list do not update them.
     */
    private int num=0;
    private int price=0;
    private int LunchBoxCost=0;

    public ItemFoodOrderInfoCarsAdapter(Context context, ArrayList<BeanFoodProduct> objects,int LunchBoxCost) {
        this.context = context;
        this.LunchBoxCost=LunchBoxCost;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;
        // The fee counts only products flagged "1". Example: LunchBoxCost 200 with flagged
        // quantities 2 and 1 gives num 3 and price 200*2 + 200*1 = 600 cents, shown as 6.
        if(LunchBoxCost>0){
            for (int i=0;i<objects.size();i++){
                if("1".equals(objects.get(i).getLunchBoxCostFlag())){
                    num+=objects.get(i).getNum();
                    price+=LunchBoxCost*objects.get(i).getNum();
                }
            }
        }

    }

    public int getCount() {
        // With a zero fee there is no extra row, even when products are flagged.
        return price>0?objects.size()+1:objects.size();
    }

    public BeanFoodProduct getItem(int position) {
        // Always null; getView reads rows from objects directly.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_submit_food_cars, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Only the last position maps to the fee row: with three products and a positive fee,
        // position 3 is the fee and positions 0 to 2 are products.
        if(price>0&&position==getCount()-1){
            initializeViews(null, (ViewHolder) convertView.getTag());
        }else{
            initializeViews(objects.get(position), (ViewHolder) convertView.getTag());
        }

        return convertView;
    }

    private void initializeViews(BeanFoodProduct object, ViewHolder h) {
        if(object==null){
            h.name.setText("餐盒费");
            h.num.setText("X"+num);
            // The fee is moved two decimal places and trailing zeros are dropped, so 600 shows as
            // ¥6 and 650 as ¥6.5.
            h.price.setText("¥"+new BigDecimal(price).movePointLeft(2).stripTrailingZeros().toPlainString());
        }else{
            h.name.setText(object.getProductName());
            h.num.setText("X"+object.getQuantity());
            // Product rows show unit price times quantity to two decimals: 12.5 times 2 shows
            // ¥25.00.
            h.price.setText("¥"+String.format("%.2f", object.getPrice()*object.getQuantity()));
        }

    }

    protected class ViewHolder {
        private TextView name,num,price;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.name);
            num = (TextView) view.findViewById(R.id.num);
            price = (TextView) view.findViewById(R.id.price);
        }
    }
}
