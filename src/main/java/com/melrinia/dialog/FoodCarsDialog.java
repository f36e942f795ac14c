/*
 * Shows a cart panel, inflated from layout_cars, inside a parent view group and sized to fill the
 * gap between two reference views. The panel starts hidden. The first call to show attaches it to
 * the parent; every call binds the given product list to a new adapter and plays a slide-up
 * fade-in. hide only makes the panel gone again. The list passed to show is kept by reference: the
 * clear button zeros each product's count, posts refresh events, empties that same list and hides
 * the panel.
 */
package com.melrinia.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.adapter.ItemFoodCarsAdapter;
import com.melrinia.bean.BeanFoodProduct;
import com.melrinia.bean.BeanFoodShop;
import com.melrinia.event.EventRefreshCarsInfos;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FoodCarsDialog {
    public boolean show=false;
    private Context context;
    private View view;
      protected TextView clearCars;
     protected ListView listviewCars;
    private ItemFoodCarsAdapter carsAdapter;

    private ArrayList<BeanFoodProduct> carsFoods ;
    protected LinearLayout  carsLayout;
    private int height;
    private View animatorLaytou;

    /**
     * The context is cast to Activity, so any other kind of Context throws ClassCastException.
     */
    public FoodCarsDialog(Context context,View top,View bottom) {
        this.context = context;
        height =((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        view = View.inflate(context, R.layout.layout_cars,null);
       view.setVisibility(View.GONE);
        initView(view);
        this.top=top;
        this.bottom=bottom;

    }

    View top, bottom;
    /**
     * Makes sure addView runs only once, because adding a view that already has a parent throws
     * IllegalStateException.
     */
    private boolean add;
    public void show( ViewGroup viewGroup , ArrayList<BeanFoodProduct> carsFoods, BeanFoodShop beanFoodShop) {
        if (!add){
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
            // The height is the screen gap below the bottom edge of top. With top at y 100 and 150
            // tall, and bottom at y 900, the panel gets 900 - 100 - 150 = 650 pixels. Positions
            // and heights read as zero before layout, so the result is only meaningful once both
            // views are laid out.
            params.height=getY(bottom)-getY(top)-top.getHeight();

            view.setY(top.getHeight());
            params.height=getY(bottom)-getY(top)-top.getHeight();
            view.setY(0);
            viewGroup.addView(view, params);
            add=true;

        }
        show = true;
        view.setVisibility(View.VISIBLE);
        showCars(carsFoods,beanFoodShop);
        animatorShow();

    }
    public void hide() {
        show = false;
        view.setVisibility(View.GONE);
    }

    private void initView(View root) {
        animatorLaytou = root.findViewById(R.id.animatorLaytou);
          clearCars =  root.findViewById(R.id.clear_cars);
    listviewCars =  root.findViewById(R.id.listview_cars);
    carsLayout =  root.findViewById(R.id.cars_layout);

        carsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        clearCars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after show has set carsFoods. A refresh event is posted once per
                // product, right after that product's count is set to zero.
                for (int i = 0; i < carsFoods.size(); i++) {

                    carsFoods.get(i).setNum(0);
                    EventBus.getDefault().post(new FoodInfoDialog.RefreshEvent());
                }
                // Empties the caller's own list, not a copy.
                carsFoods.clear();
                EventBus.getDefault().post(new EventRefreshCarsInfos());
                hide();

            }
        });
    }

    private void showCars(ArrayList<BeanFoodProduct> carsFoods,BeanFoodShop beanFoodShop) {
        this.carsFoods = carsFoods;
        carsAdapter = new ItemFoodCarsAdapter(context, this.carsFoods,this, beanFoodShop.getLunchBoxCost());
        listviewCars.setAdapter(carsAdapter);
        carsLayout.setVisibility(View.VISIBLE);

    }

    private int getY(View v) {
        int[] l={0,0};
        v.getLocationOnScreen(l);
       int x=l[0];
       int y=l[1];
        return y;
    }

    /**
     * Moves the inner layout up from 500 pixels below its resting place while fading it from half
     * to full opacity, both over 300 ms.
     */
    private void animatorShow() {
        AnimatorSet animatorSet=new AnimatorSet();

        ObjectAnimator translation=ObjectAnimator.ofFloat(animatorLaytou,"translationY", 500, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animatorLaytou, "alpha", 0.5f, 1);

        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(translation,alpha);

        animatorSet.start();
    }
}
