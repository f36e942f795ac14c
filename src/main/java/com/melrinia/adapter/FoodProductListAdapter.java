/*
 * Shows food products grouped by category in an ExpandableListView, with one group row per
 * category and one child row per product. Each product row has a minus button, a count and a plus
 * button. Taps change the count on the product object itself, tell the hosting FoodShopActivity to
 * add or delete the product, and post an EventRefreshCarsInfos on EventBus; tapping the picture
 * posts the product object. The handlers cast the context to FoodShopActivity and Activity, so the
 * adapter has to be created with that activity. jianShow and jianHide slide, turn and fade the
 * minus button in or out as the count moves between zero and one.
 */
package com.melrinia.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melrinia.R;
import com.melrinia.activity.FoodShopActivity;
import com.melrinia.bean.BeanFoodProduct;
import com.melrinia.bean.BeanFoodType;
import com.melrinia.event.EventRefreshCarsInfos;
import com.melrinia.view.AstHooldeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 类似 微信 和QQ的分组列表
 */
public class FoodProductListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Each category owns the list returned by getProductList, and group and child positions index
     * straight into these lists.
     */
    private ArrayList<BeanFoodType> data = null;

    public FoodProductListAdapter(Context context, ArrayList<BeanFoodType> data) {
        this.mContext = context;
        this.data = data;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they change whenever categories or products are reordered.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_type, null);
            holder = new GroupViewHolder();
            holder.mGroupName = (TextView) convertView
                    .findViewById(R.id.group_name);
            convertView.setTag(holder);
        }
        // Runs for both new and recycled rows; the tag is the holder stored when the row was first
        // inflated.
        holder = (GroupViewHolder) convertView.getTag();
        holder.mGroupName.setTag(groupPosition);
        holder.mGroupName.setText(data.get(groupPosition).getColumnName());
        return convertView;
    }

    /**
     * Moves the show view from the hide view's x position to x 0, turning it from -90 to 0 degrees
     * and fading it in, all over 500 ms. The plus handler passes the minus button as show and the
     * plus button as hide, so the minus button appears to roll out from the plus button.
     */
    private void jianShow(View hide, View show) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(show, "x", hide.getX(), 0);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(show, "rotation", -90, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(show, "alpha", 0, 1);
        set.setDuration(500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(translationX, rotation, alpha);
        set.start();
    }

    /**
     * Mirror of jianShow: moves hide from x 0 to the show view's x, turns it to -90 degrees and
     * fades it out over 500 ms, so the minus button rolls back toward the plus button.
     */
    private void jianHide(View hide, View show) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(hide, "x", 0, show.getX());
        ObjectAnimator rotation = ObjectAnimator.ofFloat(hide, "rotation", 0, -90);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(hide, "alpha", 1, 0);
        set.setDuration(500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(translationX, rotation, alpha);
        set.start();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getProductList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_child_type, null);
            holder = new ChildViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.name);

            holder.weight = (TextView) convertView
                    .findViewById(R.id.weight);

            holder.price = (TextView) convertView
                    .findViewById(R.id.price);
            holder.jian = (Button) convertView
                    .findViewById(R.id.jian);
            holder.num = (TextView) convertView
                    .findViewById(R.id.num);
            holder.jia = (Button) convertView
                    .findViewById(R.id.jia);
            holder.state = (TextView) convertView
                    .findViewById(R.id.state);
            holder.jiaJianLayout = convertView.findViewById(R.id.jia_jian_layout);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // A null product keeps its slot in the list but its row is drawn invisible.
        final BeanFoodProduct bean = data.get(groupPosition).getProductList().get(childPosition);
        if (bean != null) {
            convertView.setVisibility(View.VISIBLE);
            final ChildViewHolder viewHolder = holder;
            // Position, rotation and alpha are reset on every bind because a recycled row may
            // still carry the end state of an earlier animation. Alpha 0 hides the minus button
            // while the count is zero; the button can still be tapped, but its handler ignores
            // taps at zero.
            holder.jian.setX(0);
            holder.jian.setRotation(0);
            if (bean.getNum() > 0) {
                holder.jian.setAlpha(1);
            } else {
                holder.jian.setAlpha(0);
            }
            holder.num.setText(bean.getNum() + "");
            Glide.with(mContext).load(bean.getProductPictureUrlFull())
                    .into(holder.icon);
            holder.name.setText(bean.getProductName());
            // The price is printed with no decimals using the default locale, so 12.4 shows as
            // "12".
            holder.price.setText(String.format("%.0f", bean.getPrice()) + "");
            // State "1" means on sale and keeps the plus and minus controls. States "2" and "3"
            // show a sold-out or out-of-hours label and hide the controls. Any other value changes
            // neither view, so the row keeps what its recycled view last showed.
            if ("1".equals(bean.getProductState())) {
                holder.state.setText("");//正常销售
                holder.jiaJianLayout.setVisibility(View.VISIBLE);
            } else if ("2".equals(bean.getProductState())) {
                holder.state.setText("已售罄");
                holder.jiaJianLayout.setVisibility(View.GONE);
            } else if ("3".equals(bean.getProductState())) {
                holder.state.setText("不在供应时间内");
                holder.jiaJianLayout.setVisibility(View.GONE);
            }
            // Type "P" shows the weight in kg and "F" clears it; any other type leaves the weight
            // text untouched.
            if ("P".equals(bean.getProductType())) {//1、实物配送 P；2、虚拟购买 F;
                holder.weight.setText("重量：" + bean.getProductWeight() + "kg");
            } else if ("F".equals(bean.getProductType())) {
                holder.weight.setText("");
            }
            holder.jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getNum() > 0) {
                        bean.setNum(bean.getNum() - 1);
                        // The count only goes down from a positive value. Reaching zero hides the
                        // minus button and asks the activity to delete the product. The refresh
                        // event is posted after each decrement, but not when the count was already
                        // zero.
                        if (bean.getNum() == 0) {
                            jianHide(viewHolder.jian, viewHolder.jia);
                            ((FoodShopActivity) mContext).deleteFoodProduct(bean);
                        }
                        viewHolder.num.setText(bean.getNum() + "");
                        EventBus.getDefault().post(new EventRefreshCarsInfos());
                    }
                }
            });
            holder.jia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fly-to-cart animation runs from the tapped button to the activity's car
                    // view on every tap. The minus button is animated in only on the step from
                    // zero to one, before the count is raised and the activity is told to add the
                    // product.
                    AstHooldeView.play((Activity) mContext, v, ((FoodShopActivity) mContext).car);
                    if (bean.getNum() == 0) {
                        jianShow(viewHolder.jia, viewHolder.jian);
                    }
                    bean.setNum(bean.getNum() + 1);
                    ((FoodShopActivity) mContext).addFoodProduct(bean);
                    viewHolder.num.setText(bean.getNum() + "");
                    EventBus.getDefault().post(new EventRefreshCarsInfos());
                    if (bean.getNum() == 0) {
                        jianHide(viewHolder.jian, viewHolder.jia);
                    }
                }
            });
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product object itself is the event, so EventBus subscribers for
                    // BeanFoodProduct receive the tapped item.
                    EventBus.getDefault().post(bean);
                }
            });
        } else {
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds one child row's views. jiaJianLayout is shown or hidden as a whole according to the
     * product state.
     */
    private class ChildViewHolder {
        ImageView icon;

        TextView name, weight, price, num, state;

        Button jian, jia;
        View jiaJianLayout;
    }

    private class GroupViewHolder {
        TextView mGroupName;
    }

    @Override
    public BeanFoodType getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public BeanFoodProduct getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getProductList().get(childPosition);
    }
}
