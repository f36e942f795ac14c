/*
 * Binds each merchant in the list to a row of item_food_shop, with a ViewHolder created once per
 * inflated row and reused from its tag. initializeViews loads the picture with Glide, sets the
 * name, rating and price line, and picks the state label from the merchant state.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.R;
import com.melrinia.bean.BeanFoodShop;

import java.util.ArrayList;

/**
 * Merchants of one station: picture, name, rating, minimum order and delivery fee. Merchants not
 * taking orders (state "2" not yet on sale, "3" ordering closed) carry a state label; state "1"
 * is open and shows none.
 */
public class ItemFoodShopAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference; getCount reads its current size.
     */
    private ArrayList<BeanFoodShop> objects;

    public ItemFoodShopAdapter(Context context, ArrayList<BeanFoodShop> objects) {
        this.context = context;
        this.objects = objects;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return objects.size();
    }

    public BeanFoodShop getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_food_shop, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(BeanFoodShop o, ViewHolder h) {
        // A new load into the view replaces any earlier request on it, so a recycled row takes the
        // current merchant's picture.
        Glide.with(context).load(o.getMerchantPicUrl()).into(h.icon);
        h.name.setText(o.getCompanyAbbreviation());
        h.score.setRating(o.getEvaluateValue());
        // getStartingPrice is already in yuan; the delivery cost is in fen.
        h.price.setText("起送¥" + o.getStartingPrice() + " | 配送¥" + o.getDistributionCost() / 100);
        // The literal is on the left of equals, so a null state does not throw; null, "1" and any
        // other value fall through and hide the label.
        if ("2".equals(o.getMerchantState())) {
            h.state.setVisibility(View.VISIBLE);
            h.state.setText("未起售");
        } else if ("3".equals(o.getMerchantState())) {
            h.state.setVisibility(View.VISIBLE);
            h.state.setText("截止下单");
        } else {
            // GONE rather than INVISIBLE, so open merchants' rows take no space for the label, and
            // a recycled row never keeps an old label.
            h.state.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        protected ImageView icon;
        protected TextView name, price, state;
        protected RatingBar score;

        ViewHolder(View rootView) {
            icon = (ImageView) rootView.findViewById(R.id.icon);
            name = (TextView) rootView.findViewById(R.id.name);
            score = (RatingBar) rootView.findViewById(R.id.score);
            price = (TextView) rootView.findViewById(R.id.price);
            state = (TextView) rootView.findViewById(R.id.state);
        }
    }
}
