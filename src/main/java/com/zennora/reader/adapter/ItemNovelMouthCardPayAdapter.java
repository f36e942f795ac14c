/*
 * Shows monthly-card products as rows of the item_novel_mouth_card_pay layout, one of which is
 * marked as chosen. Tapping a row stores its position in selectIndex and redraws the list. The
 * chosen row then gets the filled background and white text, while the rest use the plain
 * background with grey and red text. getSelected returns the product at that position to the
 * caller.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.bean.BeanMouthCardProduct;

import java.util.ArrayList;

public class ItemNovelMouthCardPayAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<BeanMouthCardProduct> objects = new ArrayList<BeanMouthCardProduct>();
    /**
     * Index of the chosen product. It starts at the first item, and only a row tap changes it.
     */
    private int selectIndex = 0;

    public ItemNovelMouthCardPayAdapter(Context context, ArrayList<BeanMouthCardProduct> objects) {

        this.context = context;

        this.layoutInflater = LayoutInflater.from(context);

        this.objects = objects;

    }

    public BeanMouthCardProduct getSelected() {
        // Covers an empty or shrunk list, where the stored index no longer exists; the caller gets
        // null instead of an exception.
        if (selectIndex >= objects.size()) {
            return null;
        }
        return objects.get(selectIndex);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public BeanMouthCardProduct getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_novel_mouth_card_pay, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);

        return convertView;

    }

    private void initializeViews(BeanMouthCardProduct bean, ViewHolder holder, final int position) {

        // Both branches set every color because recycled rows keep the styling of the position
        // they showed before.
        if (position == selectIndex) {
            holder.item.setBackgroundResource(R.drawable.selector_mouth_card_pay_s);
            holder.mouth.setTextColor(Color.parseColor("#ffffff"));
            holder.price1.setTextColor(Color.parseColor("#ffffff"));
            holder.price2.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.item.setBackgroundResource(R.drawable.selector_mouth_card_pay_d);
            holder.mouth.setTextColor(Color.parseColor("#333333"));
            holder.price1.setTextColor(Color.parseColor("#888888"));
            holder.price2.setTextColor(Color.parseColor("#fe3030"));
        }

        holder.mouth.setText(bean.getProductTitle());

        // The per-month price is price divided by 100, then by quantity, to one decimal. For
        // example, price "3000" and quantity "3" give 30.0 / 3 = "10.0". A null or non-numeric
        // field makes parseFloat throw, while a quantity of "0" gives infinity rather than an
        // exception.
        String junPrice = String.format("%.1f", Float.parseFloat(bean.getPrice()) / 100 / Float.parseFloat(bean.getQuantity()));
        holder.price1.setText(junPrice + "元/月");
        // The total uses the same division by 100 with no rounding, so "3000" shows as "¥30.0" and
        // "1999" as "¥19.99".
        holder.price2.setText("¥" + Float.parseFloat(bean.getPrice()) / 100);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's position. A recycled view gets a new listener
                // on every bind, so the stored index matches the row now shown.
                selectIndex = position;
                notifyDataSetChanged();
            }
        });

    }

    protected class ViewHolder {
        private LinearLayout item;

        private TextView mouth;
        private TextView price1;
        private TextView price2;

        public ViewHolder(View view) {
            this.item = view.findViewById(R.id.item);
            this.mouth = view.findViewById(R.id.mouth);
            this.price1 = view.findViewById(R.id.price1);
            this.price2 = view.findViewById(R.id.price2);
        }

    }
}
