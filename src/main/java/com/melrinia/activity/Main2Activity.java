/*
 * Hosts the app's main screen: a bottom navigation bar swaps three fragments, kept in a map keyed
 * by tab title, into one content container, and a floating menu is shown on create and again on
 * each resume. Switching to the home fragment registers a "home" action with ActionManager, and
 * switching to any other tab unregisters it. Each resume also restarts the wifi service on a
 * ten-minute throttle and asks App to query the token state. Back must be pressed twice within a
 * second to leave. EventBus handlers run on the main thread and open the novel web page, the
 * payment dialog or the login screen, or stop the music player.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.tedcoder.wkvideoplayer.view.EventPlay;
import com.lanvoro.ads.library.utils.Database;
import com.my.pay.PayDialog;
import com.sylevel.event.EventNovelPay;
import com.sylevel.event.EventToLogin;
import com.sylevel.event.EventToMouthCard;
import com.sylevel.http.action.ActionManager;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.bean.ExplorationAppsBean;
import com.melrinia.fragment.HomePage.ShouYeFragment;
import com.melrinia.fragment.LoginFragment;
import com.melrinia.fragment.MainFragment;
import com.melrinia.service.WifiService;
import com.melrinia.util.FileUpload;
import com.melrinia.view.FloatMenu;
import com.melrinia.view.customview.VerticalScrollLayout;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */

public class Main2Activity extends BaseActivity implements LoginFragment.LoginFragmentInterFace {

    protected BottomNavigationView navigation;
    /**
     * Fragments keyed by the bottom-navigation item titles. The navigation listener looks up the
     * selected item's title here, so menu titles and these keys must match exactly; a title with
     * no matching key hands null to replaceFragment.
     */
    private HashMap<String, Fragment> fs = new HashMap<>();
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first back
     * press after launch always only shows the toast.
     */
    private long touchTime;
    private VerticalScrollLayout mFliping;

    /**
     * Created in initView and null before that, which is why showFloatMenu checks it.
     */
    private FloatMenu floatMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        FileUpload.upload();
        // initView creates floatMenu, so it has to run before showFloatMenu.
        initView();
        initFragment();
        showFloatMenu();
        Log.i("wifiip", App.getLocalIpAddress() + "");

        uploadLog();
    }

    private void uploadLog() {
        // The flag is keyed by the current day as yyyyMMdd, so the upload here runs at most once
        // per calendar day on this device. The flag is written as soon as upload() returns.
        String key = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        boolean upLoadSucc = Database.getBoolean(this, key, false);
        if (!upLoadSucc) {
            FileUpload.upload();
            Database.putBoolean(this, key, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        floatMenu = new FloatMenu(this);

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning true marks the tapped item as selected in the bar.
                replaceFragment(fs.get(item.getTitle()));
                return true;
            }
        });
    }

    private void showFloatMenu() {
        if (floatMenu != null) {
            floatMenu.show();
        }
    }

    private void initFragment() {
        fs.put("首页", new ShouYeFragment());
        fs.put("商旅服务", new MainFragment());
        fs.put("个人中心", new LoginFragment());
        //第一次init fragment
        replaceFragment(fs.get("首页"));
    }

    private void replaceFragment(Fragment f) {
        // Only the home fragment registers the "home" action. Any other fragment, or a null one,
        // takes the unregister branch before the container is replaced.
        if (f instanceof ShouYeFragment) {
            ActionManager.register(
                    f,
                    "enter",
                    "home",
                    "进入首页",
                    null, null);
        } else {
            ActionManager.unregister("home", "离开首页");
        }
        replace(R.id.contentContainer, f);
    }


    @Override
    protected void onResume() {
        super.onResume();
        showFloatMenu();
        autoStartWifiService();
        App.queryTokenState();
    }


    /**
     * Stays 0 until the first start, and the throttle below treats 0 as "never started".
     */
    private long startWifiServiceTime;

    // Restarts the wifi service at most every 10 minutes while not on the train wifi
    private void autoStartWifiService() {
        if (!WifiService.wifiState.CRNeT_WiFi) {
            // 600 * 1000 ms is ten minutes. If the service was started at time t, a resume at t +
            // 5 min skips the start and a resume at t + 11 min starts it again.
            if (startWifiServiceTime == 0 || System.currentTimeMillis() - startWifiServiceTime > 600 * 1000) {
                WifiService.start(this);
                startWifiServiceTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = 0;
        // Only the key-down of BACK is handled here; other keys and every key-up go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    long currentTime = System.currentTimeMillis();
                    // Example: a press at 10,000 ms shows the toast. A second press at 10,600 ms
                    // is 600 ms later, under 1000, so the app exits. A second press at 11,200 ms
                    // is 1200 ms later, so the toast shows again and the timer restarts.
                    if (currentTime - touchTime >= 1000) {
                        Toast.makeText(Main2Activity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                        touchTime = currentTime;
                    } else {
                        // Second press within a second: finish this activity, stop and clear the
                        // shared music player, then set the exit flag and report the exit to
                        // ActionManager.
                        finish();
                        App.get().music.stop();
                        App.get().music.setNull();
                        ActionManager.exit = true;
                        ActionManager.event("exit");
                    }
                    // Returning true consumes the back key-down, so the default back handling does
                    // not run for it.
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /** The novel orders' 去看小说: the services tab on the novel channel. */
    @Override
    public void gotoNovel() {
        // Selecting the item fires the navigation listener, which swaps in the services fragment.
        // executePendingTransactions then runs any queued fragment transactions at once, so the
        // swap is applied before showChannel is called on that fragment.
        navigation.setSelectedItemId(R.id.navigation_services);
        getSupportFragmentManager().executePendingTransactions();
        ((MainFragment) fs.get("商旅服务")).showChannel("小说");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toMouthCard(EventToMouthCard eventExitLogin) {
        // The novel and common config extras are attached only when App has a "novel" config; the
        // url extra is always sent.
        Intent intent = new Intent(getBaseContext(), CordovaWebViewActivity.class);
        String url = "novel/index.html?local=yueka";
        String id = "novel";
        ExplorationAppsBean mbean = App.get().getConfig(id);
        if (mbean != null) {
            ExplorationAppsBean common = App.get().getConfig("common");
            Log.e("SONGPAY", "commonBean:" + common);
            intent.putExtra("commonBean", common);
            intent.putExtra("mbean", mbean);
            intent.putExtra("type", mbean.type);
        }

        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void novelPay(EventNovelPay eventExitLogin) {
        // The dialog is built on App's current activity rather than on this one, using the event's
        // product codes and price and App's token.
        PayDialog payDialog = new PayDialog(App.get().getCurrentActivity(), "", eventExitLogin.productCodes, eventExitLogin.price, App.get().getToken());
        payDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toLogin(EventToLogin eventToLogin) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Tells LoginActivity which screen requested the login.
        intent.putExtra("from", "NovelJuanChapterActivity");
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventPlay(EventPlay eventExitLogin) {
        // The shared player can be null, so it is checked before stop() is called.
        if (App.get().music != null)
            App.get().music.stop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
