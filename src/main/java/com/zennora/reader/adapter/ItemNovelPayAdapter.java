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
import com.zennora.reader.bean.BeanNovelProduct;

import java.util.ArrayList;

/**
 * Adapter for the chapter purchase options (this chapter, the next n chapters, the whole volume)
 * where exactly one row is selected at a time. Tapping a row selects it. The first row is
 * selected by default.
 */
public class ItemNovelPayAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<BeanNovelProduct> objects = new ArrayList<BeanNovelProduct>();
    private int selectIndex = 0;

    public ItemNovelPayAdapter(Context context, ArrayList<BeanNovelProduct> objects) {

        this.layoutInflater = LayoutInflater.from(context);

        this.objects = objects;

    }

    /**
     * Returns null when selectIndex is past the end, which always happens with an empty list.
     * Callers must check for null.
     */
    public BeanNovelProduct getSelected() {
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
    public BeanNovelProduct getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_novel_pay, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);

        return convertView;

    }

    private void initializeViews(BeanNovelProduct bean, ViewHolder holder, final int position) {

        if (position == selectIndex) {
            holder.item.setBackgroundResource(R.drawable.selector_mouth_card_pay_s);
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.price.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.item.setBackgroundResource(R.drawable.selector_mouth_card_pay_d);
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.price.setTextColor(Color.parseColor("#fe3030"));
        }

        holder.name.setText(bean.getName());
        // The price string is in fen, as for the month cards: "300" shows as ¥3.0.
        holder.price.setText("¥" + Float.parseFloat(bean.getPrice()) / 100);

        // Set on every bind, so a recycled row captures its current position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = position;
                notifyDataSetChanged();
            }
        });

    }

    protected class ViewHolder {
        private LinearLayout item;

        private TextView name;
        private TextView price;

        public ViewHolder(View view) {
            this.item = view.findViewById(R.id.item);
            this.name = view.findViewById(R.id.name);
            this.price = view.findViewById(R.id.price);
        }

    }
}
