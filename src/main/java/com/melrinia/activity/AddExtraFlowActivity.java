/*
 * Adds extra Wi-Fi flow for the logged-in user, then closes after a short countdown while a banner
 * ad shows. onCreate hides the content, registers for EventExit and reads the phone, MAC and IP.
 * It then starts the countdown and calls flowInfo. flowInfo queries the remaining flow to set
 * ensureArchived, and always calls add afterwards, even when the query fails. add sends that flag
 * with the request, updates the shared counters in FloatMenu and WifiService.wifiState, and posts
 * an EventFlowInfo. It stores the counters per train number and finishes early on failure or when
 * the add limit is reached.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvoro.ads.library.act.AdsBannerView;
import com.lanvoro.ads.library.utils.Database;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.AndWifiFlow;
import com.sylevel.http.request.QueryFlowInfo;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.bean.AddInfoBean;
import com.melrinia.bean.FlowInfoBean;
import com.melrinia.event.EventExit;
import com.melrinia.event.EventFlowInfo;
import com.melrinia.service.WifiService;
import com.melrinia.util.Device;
import com.melrinia.view.FloatMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddExtraFlowActivity extends AppCompatActivity {
    /**
     * Empty defaults keep the request parameters non-null when no token is present and initData
     * skips filling them.
     */
    private String phone = "", mac = "", ip = "";
    /**
     * Countdown seconds, shown from 5 down to 0; the page closes on the tick after the count
     * passes zero.
     */
    private int time = 5;
    protected TextView timeTextView;
    /**
     * Set only when add returns state 0, and read when the countdown ends to decide whether to
     * show the success toast.
     */
    boolean success;
    protected AdsBannerView adsBanner;
    private View rootview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_add_extra_flow);
        rootview = findViewById(R.id.view);
        // The content stays hidden until add succeeds.
        rootview.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        initData();
        initView();
        flowInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        // A null or empty token sends the user to LoginActivity and finishes this page.
        if (App.get().getToken() != null && !"".equals(App.get().getToken())) {
            phone = App.get().getUser_2().getPhone();
            mac = Device.getMac(this);
            ip = Device.getIp(this);
            // Colons are stripped from the MAC, so aa:bb:cc becomes aabbcc, and a null MAC becomes
            // an empty string.
            mac = mac == null ? "" : mac.replace(":", "");
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

    }

    private void initView() {
        adsBanner = (AdsBannerView) findViewById(R.id.ads_banner);
        timeTextView = (TextView) findViewById(R.id.time);
        adsBanner.initAdsBanner("0038");
        // The first tick fires after one second, and each tick re-posts itself.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    // 倒计时结束后关闭页面
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace from 5: ticks at 1 to 6 seconds show 5, 4, 3, 2, 1, 0. The tick at 7 seconds
            // sees -1, shows the success toast if success is set, and finishes.
            if (time >= 0) {
                timeTextView.setText(time + "");
                time--;
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                if(success) {
                    Toast.makeText(AddExtraFlowActivity.this,"流量添加成功",Toast.LENGTH_SHORT).show();
                }
                finish();
            }

        }
    };

    public void add() {
        // ensureArchived holds whatever flowInfo set before calling add, so add must run only
        // after that query has returned.
        AndWifiFlow<AddInfoBean> request = new AndWifiFlow<>(AddExtraFlowActivity.this, phone, mac, ip,ensureArchived);
        request.start(AddInfoBean.class, new AppCallback<AddInfoBean>() {
            @Override
            public void callback(final AddInfoBean bean) {
                try {
                    if (bean != null) {
                        if (bean.getStateId() == 0) {
                            success=true;
                            // get(0) on a missing or empty list throws, and the catch below turns
                            // any such exception into finish().
                            FloatMenu.count = bean.getMap().getCOUNT().get(0);
                            FloatMenu.maxCount = bean.getMap().getMAX_COUNT().get(0);
                            WifiService.wifiState.usedBytes = bean.getMap().getINFO().get(0).getResult().getUsedBytes();
                            // Remaining flow is allowance minus usage: an allowance of 500 and
                            // usage of 200 give overBytes of 300.
                            WifiService.wifiState.overBytes = bean.getMap().getINFO().get(0).getResult().getAllowBytes() - WifiService.wifiState.usedBytes;
                            EventBus.getDefault().post(new EventFlowInfo(WifiService.wifiState.usedBytes, WifiService.wifiState.overBytes));
                            rootview.setVisibility(View.VISIBLE);
                            // Counters are stored under keys suffixed with the train number, so
                            // each train keeps its own count and maximum.
                            Database.putInt(AddExtraFlowActivity.this, "count" + WifiService.mTrainNo, FloatMenu.count);
                            Database.putInt(AddExtraFlowActivity.this, "maxCount" + WifiService.mTrainNo, FloatMenu.maxCount);
                            // For example, count 3 with maxCount 3 ends the page with the server
                            // message, or with the default limit text when that message is empty.
                            if (FloatMenu.count > 0 && FloatMenu.count >= FloatMenu.maxCount) {
                                if (bean.getErrorMsg() != null && !"".equals(bean.getErrorMsg())) {
                                    Toast.makeText(AddExtraFlowActivity.this, bean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AddExtraFlowActivity.this, "添加流量次数已经达到上限", Toast.LENGTH_SHORT).show();
                                }
                                finish();
                            }


                        } else {

                            if (bean.getErrorMsg() != null && !"".equals(bean.getErrorMsg())) {
                                Toast.makeText(AddExtraFlowActivity.this, bean.getErrorMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AddExtraFlowActivity.this, "流量添加已达" + FloatMenu.maxCount + "次，无法再次添加", Toast.LENGTH_SHORT).show();
                            }
                            // bean is already known to be non-null here; these checks keep a
                            // partial map from throwing while still saving whatever counters came
                            // back.
                            if (bean != null && bean.getMap() != null && bean.getMap().getCOUNT() != null && bean.getMap().getCOUNT().size() > 0) {
                                FloatMenu.count = bean.getMap().getCOUNT().get(0);
                                Database.putInt(AddExtraFlowActivity.this, "count" + WifiService.mTrainNo, FloatMenu.count);
                            }
                            if (bean != null && bean.getMap() != null && bean.getMap().getMAX_COUNT() != null && bean.getMap().getMAX_COUNT().size() > 0) {
                                FloatMenu.maxCount = bean.getMap().getMAX_COUNT().get(0);
                                Database.putInt(AddExtraFlowActivity.this, "maxCount" + WifiService.mTrainNo, FloatMenu.maxCount);
                            }
                            finish();
                        }
                    } else {
                        finish();
                    }
                } catch (Exception e) {
                    finish();
                }

            }

            @Override
            public void onErrorcode(Exception error, int statecode, String msg) {

            }

            @Override
            public void onError(Exception error) {
                Toast.makeText(AddExtraFlowActivity.this, "流量添加失败，请重试!", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void callbackString(String msg) {

            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super means key events, Back included, get no default
        // handling while this page is open.
        return false;
    }

    /**
     * True when the flow query reports no remaining bytes; it is passed to AndWifiFlow by add.
     */
    private boolean ensureArchived=false;
    public void flowInfo() {
        QueryFlowInfo<FlowInfoBean> request = new QueryFlowInfo<>(AddExtraFlowActivity.this, phone);
        request.start(FlowInfoBean.class, new AppCallback<FlowInfoBean>() {
            @Override
            public void callback(final FlowInfoBean bean) {
                try {

                    // Remaining bytes above zero clear the flag; zero or less set it. A null bean
                    // or nested field throws and is caught, which leaves the flag false.
                    if (bean.getData().getResult().getOverBytes() > 0) {
                        ensureArchived=false;
                     } else {
                        ensureArchived=true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // add runs after the query whether or not the response could be read.
                add();
            }

            @Override
            public void onErrorcode(Exception error, int statecode, String msg) {

            }

            @Override
            public void onError(Exception error) {
                // A failed query still leads to add, with ensureArchived left false.
                add();
            }

            @Override
            public void callbackString(String msg) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit){
        finish();
    }
}
