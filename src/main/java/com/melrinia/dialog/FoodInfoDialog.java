/*
 * Shows a product detail overlay above the whole activity and lets the user change the product's
 * count. The constructor inflates dialog_food_info, hidden, and adds it to the activity's decor
 * view once. Each show stores the product, rebinds icon, name, notice, price, state and count,
 * reattaches the click handlers and plays a bounce-in. The plus and minus buttons change the
 * product's count in place, report the change to the hosting FoodShopActivity and post
 * RefreshEvent and EventRefreshCarsInfos on EventBus. Tapping the backdrop hides the overlay.
 */
package com.melrinia.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.R;
import com.melrinia.activity.FoodShopActivity;
import com.melrinia.bean.BeanFoodProduct;
import com.melrinia.event.EventRefreshCarsInfos;
import com.melrinia.view.AstHooldeView;

import org.greenrobot.eventbus.EventBus;

public class FoodInfoDialog {
    public boolean show=false;
    private Context context;
    private View view;
    private BeanFoodProduct bean;

    protected RoundedImageView icon;
    protected TextView des;
    protected TextView name;
    protected TextView price;
    protected Button jian;
    protected TextView num;
    protected Button jia;
    protected LinearLayout root;
    protected View dialog;
    protected View rootView;
    /**
     * An empty marker event that carries no data, so subscribers must read the current counts
     * themselves.
     */
    public static class RefreshEvent{
        public RefreshEvent(){

        }
    }
    /**
     * Each instance adds its own view to the decor view, so creating several instances stacks
     * several overlays there. The context must be an Activity for these casts, and a
     * FoodShopActivity for the button handlers.
     */
    public FoodInfoDialog(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.dialog_food_info,null);
        view.setVisibility(View.GONE);

        ViewGroup viewGroup=(ViewGroup)((Activity) context).getWindow().getDecorView();
        viewGroup.addView(view);

    }

    /**
     * bean must be non-null, because initView reads it straight away.
     */
    public void show(BeanFoodProduct bean) {
        this.bean=bean;
        view.setVisibility(View.VISIBLE);

        initView(view);
        show=true;
        dialogAnimator();

    }

    public void hide() {
        view.setVisibility(View.GONE);
        show=false;
    }
    protected TextView state;
    private void initView(View rootView) {
        icon =rootView.findViewById(R.id.icon);
         des =  rootView.findViewById(R.id.des);
             name =rootView.findViewById(R.id.name);
             price =  rootView.findViewById(R.id.price);
           jian =  rootView.findViewById(R.id.jian);
             num =  rootView.findViewById(R.id.num);
            jia =  rootView.findViewById(R.id.jia);
        root =  rootView.findViewById(R.id.root);
        dialog =  rootView.findViewById(R.id.dialog_layout);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    hide();
            }
        });
        state =  rootView.findViewById(R.id.state);
         jiaJianLayout =  rootView.findViewById(R.id.jia_jian_layout);

        num.setText(bean.getNum()+"");
        // With a count above zero, the minus button is made visible and slid into place; at zero
        // it is only made fully transparent.
        if (bean.getNum()>0){
            jian.setAlpha(1);
            jianShow(  jia, jian);
        }else {
            jian.setAlpha(0);

        }

        num.setText(bean.getNum()+"");

        Glide.with(context).load(bean.getProductPictureUrlFull()).into(icon);
        name.setText( bean.getProductName());
        des.setText( bean.getProductNotice());
        // The cast truncates: a price of 12.8 shows as 12.
        price.setText( (int)bean.getPrice()+"");
        // State 1 shows the count controls, while 2 and 3 hide them and show a message. Any other
        // value changes neither the message nor the controls, so both keep what an earlier show
        // set.
        if ("1".equals( bean.getProductState())){
            state.setText("");
            jiaJianLayout.setVisibility(View.VISIBLE);
        }else if ("2".equals( bean.getProductState())){
            state.setText("已售罄");
            jiaJianLayout.setVisibility(View.GONE);
        }else if ("3".equals( bean.getProductState())){
            state.setText("不在供应时间内");
            jiaJianLayout.setVisibility(View.GONE);
        }

        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps the count from going below zero. Whenever the count is zero
                // after this step, the minus button animates away and the product is removed
                // through the activity.
                if (bean.getNum()>0){
                    bean.setNum(bean.getNum()-1);
                }
                if (bean.getNum()==0){
                    jianHide(  jian, jia);

                    ((FoodShopActivity)context).deleteFoodProduct(bean);
                }
                num.setText(bean.getNum()+"");
                EventBus.getDefault().post(new RefreshEvent());
                EventBus.getDefault().post(new EventRefreshCarsInfos());

            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls AstHooldeView.play with the tapped button and the activity's car view
                // before the count changes.
                AstHooldeView.play((Activity) context,v,((FoodShopActivity)context).car);

                // Checked before the increment, so only the step from zero to one reveals the
                // minus button.
                if (bean.getNum()==0){
                    jianShow(  jia,jian);
                }
                bean.setNum(bean.getNum()+1);
                ((FoodShopActivity)context).addFoodProduct(bean);
                EventBus.getDefault().post(new RefreshEvent());
                EventBus.getDefault().post(new EventRefreshCarsInfos());
                num.setText(bean.getNum()+"");

                if (bean.getNum()==0){
                    jianHide(  jian, jia);

                }
            }
        });
    }

    /**
     * Moves the to view from the from view's x to x 0, turning it from -90 to 0 degrees and fading
     * it in, over 500 ms. With (jia, jian), the minus button travels from the plus button's spot
     * to the left.
     */
    private void jianShow(View from,View to) {
        AnimatorSet animatorSet=new AnimatorSet();
        ObjectAnimator animator=ObjectAnimator.ofFloat(to,"x",from.getX(), 0);
        ObjectAnimator animator2=ObjectAnimator.ofFloat(to,"rotation",-90, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(to, "alpha", 0f, 1);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator,animator2,alpha);

        animatorSet.start();
    }

    /**
     * The reverse of jianShow, animating the first view. With (jian, jia), the minus button moves
     * from x 0 to the plus button's x, turns to -90 degrees and fades out.
     */
    private void jianHide(View from,View to) {
        AnimatorSet animatorSet=new AnimatorSet();

        ObjectAnimator animator=ObjectAnimator.ofFloat(from,"x", 0,to.getX());
        ObjectAnimator animator2=ObjectAnimator.ofFloat(from,"rotation", 0, -90);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(from, "alpha", 1f, 0);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animator,animator2,alpha);

        animatorSet.start();
    }

    /**
     * Scales the dialog from half to full size on both axes and fades it in over 300 ms with a
     * bounce.
     */
    private void dialogAnimator() {
        AnimatorSet animatorSet=new AnimatorSet();
        ObjectAnimator animatorx= ObjectAnimator.ofFloat(dialog,"scaleX",0.5f, 1);
        ObjectAnimator animatory= ObjectAnimator.ofFloat(dialog,"scaleY", 0.5f, 1);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(dialog, "alpha", 0, 1);

        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new BounceInterpolator());
        animatorSet.playTogether(animatorx,animatory,alpha);
        animatorSet.start();

    }

    /**
     * Holds the plus and minus controls, which are hidden for states 2 and 3.
     */
    protected LinearLayout jiaJianLayout;

}
