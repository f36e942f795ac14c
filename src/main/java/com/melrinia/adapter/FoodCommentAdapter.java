/*
 * Binds each comment in the list to a row of item_food_comment. A ViewHolder is created the first
 * time a row is inflated and kept in the view's tag for reuse. getView passes the comment and the
 * holder to initializeViews, which sets every field on each bind, so a recycled row keeps no old
 * values.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.BeanFoodComment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * A merchant's comments: user, time, rating and the two comment texts.
 */
public class FoodCommentAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Held by reference; getCount reads its current size.
     */
    private ArrayList<BeanFoodComment> objects;
    /**
     * One formatter for every row; SimpleDateFormat is not thread-safe, and here it is used only
     * from getView on the UI thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public FoodCommentAdapter(Context context, ArrayList<BeanFoodComment> objects) {
        this.objects = objects;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return objects.size();
    }

    public BeanFoodComment getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the row root's layout params are not built.
            convertView = this.layoutInflater.inflate(R.layout.item_food_comment, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(BeanFoodComment o, ViewHolder h) {
        h.userName.setText(o.getUserName());
        // evaluateTime is epoch milliseconds.
        h.time.setText(sdf.format(o.getEvaluateTime()));
        // The evaluate value is passed to the rating bar as the star rating, unscaled.
        h.score.setRating(o.getEvaluateValue());
        h.content1.setText(o.getEvaluateContent1());
        h.content2.setText(o.getEvaluateContent2());
    }

    /**
     * Holds the five row views, found once per inflated row.
     */
    static class ViewHolder {
        protected TextView userName, time, content1, content2;
        protected RatingBar score;

        ViewHolder(View rootView) {
            userName = (TextView) rootView.findViewById(R.id.user_name);
            time = (TextView) rootView.findViewById(R.id.time);
            score = (RatingBar) rootView.findViewById(R.id.score);
            content1 = (TextView) rootView.findViewById(R.id.content1);
            content2 = (TextView) rootView.findViewById(R.id.content2);
        }
    }
}
