package com.melrinia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.BeanStationFood;

import java.util.ArrayList;

/**
 * Left list of the stations that deliver food to the train: name and departure time. The
 * selected station's whole row is highlighted (see SelectListAdapter).
 */
public class ItemTrainsAdapter extends SelectListAdapter<BeanStationFood, ItemTrainsAdapter.ViewHolder> {

    public ItemTrainsAdapter(Context context, ArrayList<BeanStationFood> objects) {
        super(context, objects, R.layout.item_food_trains);
    }

    @Override
    ViewHolder createHolder(View rootView) {
        return new ViewHolder(rootView);
    }

    @Override
    void bind(ViewHolder h, BeanStationFood o) {
        h.name.setText(o.getStationName());
        h.time.setText(o.getDeptureTime());
    }

    static class ViewHolder extends SelectListAdapter.Holder {
        protected TextView time;

        ViewHolder(View rootView) {
            super(rootView, (TextView) rootView.findViewById(R.id.name));
            time = (TextView) rootView.findViewById(R.id.time);
        }
    }
}
