package com.melrinia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrinia.R;

import java.util.ArrayList;

/**
 * Left menu of a shop's product categories; the selected category is highlighted (see
 * SelectListAdapter) on the name itself.
 */
public class FoodShopLeftMenuAdapter extends SelectListAdapter<String, SelectListAdapter.Holder> {

    public FoodShopLeftMenuAdapter(Context context, ArrayList<String> objects) {
        super(context, objects, R.layout.item_food_left_menu);
    }

    @Override
    Holder createHolder(View rootView) {
        TextView name = (TextView) rootView.findViewById(R.id.name);
        return new Holder(name, name);
    }

    @Override
    void bind(Holder h, String item) {
        h.name.setText(item);
    }
}
