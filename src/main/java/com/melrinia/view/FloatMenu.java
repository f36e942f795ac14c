/*
 * Puts a draggable floating badge over an activity's content that shows a remaining traffic figure
 * and, on a tap, opens either the extra-traffic screen or the login screen. The constructor
 * registers with EventBus and builds the view; show attaches it to the activity once and loads the
 * per-train add count and limit from Database. EventFlowInfo events update the figure and
 * WifiState events show or hide the badge, while onResume and onStop keep the EventBus
 * registration in step with the host.
 */
package com.melrinia.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvoro.ads.library.utils.Database;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.AddExtraFlowActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.event.EventFlowInfo;
import com.melrinia.service.WifiService;
import com.melrinia.service.WifiState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatMenu {

    private ImageView icon;
    private FrameLayout bg;
    private TextView size;
    private LinearLayout menu;
    public int screenWidth;
    public int screenHeight;
    private LinearLayout mFloatView;
    private int lastX;
    private int lastY;
    private ViewGroup.LayoutParams mLayoutParams;
    private LayoutInflater mLayoutInflater;
    protected View rootView;
    /**
     * Static, so shared by all instances; show overwrites both from Database.
     */
    public static int count = 0;
    public static int maxCount = 3;
    /**
     * Badge position saved at the end of the last drag; each new drag is measured from here.
     */
    private int x;
    private int y;
    boolean add = false;
    private Context con;
    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a drag.
     */
    long time2;

    public FloatMenu(Context con) {
        this.con = con;
        WindowManager mWindowManager = (WindowManager) con.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        screenHeight = mWindowManager.getDefaultDisplay().getHeight();
        screenWidth = mWindowManager.getDefaultDisplay().getWidth();
        init(con);
    }

    public void init(Context con) {
        // onResume checks isRegistered before registering again, because EventBus throws when an
        // object is registered twice.
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(con);
        mFloatView = (LinearLayout) mLayoutInflater.inflate(R.layout.float_menu, null);
        icon = (ImageView) mFloatView.findViewById(R.id.wifi_state_image);
        bg = (FrameLayout) mFloatView.findViewById(R.id.bg);
        size = (TextView) mFloatView.findViewById(R.id.size);
        gif(R.drawable.float_menu_bg, icon);
        initView(mFloatView);
        mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        x = 20;
        // Starts 20 px from the left and 600 px above the bottom of the display.
        y = screenHeight - 600;
        mFloatView.setX(x);
        mFloatView.setY(y);
        Log.i("FloatMenu", "CRNeT_WiFi:" + WifiService.wifiState.CRNeT_WiFi);
        if (WifiService.wifiState.CRNeT_WiFi) {
            rootView.setVisibility(View.VISIBLE);
        } else {
            rootView.setVisibility(View.GONE);
        }

        refresh();
    }

    public void show() {
        if (!add) {
            add = true;
            final Activity activity = ((Activity) con);
            activity.addContentView(mFloatView, mLayoutParams);
            // Keys include WifiService.mTrainNo, so each train number has its own count and limit.
            count = Database.getInt(con, "count" + WifiService.mTrainNo);
            maxCount = Database.getInt(con, "maxCount" + WifiService.mTrainNo);
            sizeRefresh(WifiService.mOverBytes);
        }
    }

    public void remove() {
        if (add) {
            ((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
            add = false;
        }
    }

    private void initView(View rootView) {
        this.rootView = rootView;
        menu = (LinearLayout) rootView.findViewById(R.id.menu);
        menu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 移动手指时手指的绝对坐标
                int posX = (int) motionEvent.getRawX();
                int posY = (int) motionEvent.getRawY();
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = posX;
                    lastY = posY;
                    time2 = System.currentTimeMillis();
                }
                // 移动的偏移量
                int l = posX - lastX;
                int t = posY - lastY;

                mFloatView.setX(x + l);
                mFloatView.setY(y + t);

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    x = (int) mFloatView.getX();
                    y = (int) mFloatView.getY();

                    // A touch shorter than 100 ms counts as a tap.
                    if (System.currentTimeMillis() - time2 < 100) {
                        Log.i("FloatMenu", "点击添加流量....");
                        dialog();
                    }
                }

                // Consuming every event keeps the following MOVE and UP events coming to this
                // listener.
                return true;
            }
        });
    }

    public void refresh() {

    }

    private void dialog() {
        // A user with a phone number counts as logged in; otherwise login is started with
        // FLAG_ACTIVITY_NEW_TASK, which startActivity needs when con is not an Activity.
        if (App.get() != null && App.get().getUser_2() != null && App.get().getUser_2().getPhone() != null) {
            // A maxCount of 0 or less disables the limit; for example count 3 with maxCount 3
            // shows the toast "already added traffic 3 times, cannot add again".
            if (count >= maxCount && maxCount > 0) {
                Toast.makeText(con, "已添加" + maxCount + "次流量，不能再次添加", Toast.LENGTH_SHORT).show();
            } else {
                AddExtraFlowActivity();
            }
        } else {
            Intent intent = new Intent(con, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(intent);
        }
    }

    private void AddExtraFlowActivity() {
        Intent intent = new Intent(con, AddExtraFlowActivity.class);
        con.startActivity(intent);
    }


    public void onResume() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Exceptions are swallowed, so calling this while not registered does not crash the caller.
     */
    public void onStop() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventFlowInfo(EventFlowInfo info) {
        sizeRefresh(info.overBytes);
    }

    private void sizeRefresh(int s) {
        // Integer division by 1024, labelled M; for example 15360 gives "15M" and the first
        // background, while 10240 gives 10, not above 10, so the second.
        int i = s / 1024;
        size.setText(i + "M");
        if (i > 10) {
            bg.setBackgroundResource(R.drawable.flow_icon1);
        } else {
            bg.setBackgroundResource(R.drawable.flow_icon2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifState(WifiState wifi) {
        // rootView is mFloatView; a shown badge pops in with a bouncing scale from 0 to 1 over 500
        // ms and refreshes its figure from WifiService.mOverBytes.
        if (wifi.CRNeT_WiFi) {
            rootView.setVisibility(View.VISIBLE);
            ObjectAnimator x = ObjectAnimator.ofFloat(mFloatView, "ScaleX", 0f, 1f);
            x.setDuration(500);
            ObjectAnimator y = ObjectAnimator.ofFloat(mFloatView, "ScaleY", 0f, 1f);
            y.setDuration(500);
            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new BounceInterpolator());
            set.play(x).with(y);
            set.start();
            sizeRefresh(WifiService.mOverBytes);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }


    /**
     * Glide loads the drawable resource as an animated GIF; any exception is printed and the image
     * is left unchanged.
     */
    public void gif(int id, ImageView view) {
        try {
            Glide.with(con).asGif().load(id).into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
