/*
 * Shows the state of the railway Wi-Fi connection and its data usage. findView creates and starts
 * a MyWifiManager, registers with EventBus and starts WifiService. initView first shows the
 * not-connected state, then either shows success at once when WifiService.wifiState.CRNeT_WiFi is
 * set, or attaches this activity as the scan listener 200 ms later. Scan and connect callbacks,
 * plus WifiState and EventFlowInfo bus events, switch the screen between the checking, connected
 * and not-connected states, and onDestroy stops the manager and unregisters.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylevel.activity.BaseCompatActivity;
import com.melrinia.R;
import com.melrinia.event.EventExit;
import com.melrinia.event.EventFlowInfo;
import com.melrinia.service.WifiService;
import com.melrinia.service.WifiState;
import com.melrinia.util.MyDialog;
import com.melrinia.util.MyWifiManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiActivity extends BaseCompatActivity implements MyWifiManager.OnScanWifiListener {
    private TextView wifiName; //名字
    private TextView wifiState; //状态
    private TextView wifiMessage; //详情
    private TextView wifiUsageFlow; //已用流量
    private TextView wifiResidualFlow; //剩余流量

    private MyWifiManager wifiManager;
    private ImageView wifiStateImage;

    @Override
    public int initLayoutId() {
        return R.layout.activity_wifi_connect;
    }

    @Override
    public void findView() {
        wifiName = (TextView) findViewById(R.id.wifi_name);
        wifiState = (TextView) findViewById(R.id.wifi_state);
        wifiMessage = (TextView) findViewById(R.id.wifi_message);
        wifiUsageFlow = (TextView) findViewById(R.id.wifi_usage_flow);
        wifiResidualFlow = (TextView) findViewById(R.id.wifi_residual_flow);
        wifiStateImage = (ImageView) findViewById(R.id.wifi_state_image);
        // The manager is created and started here and stopped in onDestroy; the bus registration
        // is also undone there.
        wifiManager = new MyWifiManager(this);
        wifiManager.onStart();
        EventBus.getDefault().register(this);

        //启动Wifi服务
        WifiService.start(this);
    }

    @Override
    public void initView() {
        noConect();
        // Reads the static state held by WifiService; when it already reports a connection, the
        // scan listener is never attached here.
        if (WifiService.wifiState.CRNeT_WiFi) {
            connectSuccess();
        } else {
            // connect runs 200 ms later on the looper of the thread calling initView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            }, 200);
        }
    }


    /**
     * Attaches this activity as the listener, so scanStart, connectStart, scanEnd and connectEnd
     * then drive the display.
     */
    public void connect() {
        wifiManager.setOnWifiListenver(this);
    }

    @Override
    public void scanStart() {
        checkConnect();
    }

    @Override
    public void connectStart(MyWifiManager.Wifi wifi) {
        wifiState.setText("正在连接...");
        wifiName.setText(wifi.name);
    }

    @Override
    public void scanEnd(boolean result, ArrayList<MyWifiManager.Wifi> wifiList) {
        // A failed scan resets every field first and then replaces the state text, so the final
        // text names the failed detection.
        if (!result) {
            noConect();
            wifiState.setText("未检测到铁路Wi-Fi");
        } else {
            wifiState.setText("检测到铁路Wi-Fi");
        }
    }

    @Override
    public void connectEnd(boolean result) {
        if (!result) {
            noConect();
        } else {
            connectSuccess();
        }
    }

    /**
     * Resets name, counters and the static image; it is also the starting state that initView
     * shows.
     */
    public void noConect() {
        wifiStateImage.setImageResource(R.drawable.wifi_loading_7);
        wifiName.setText("");
        wifiState.setText("未连接");
        wifiUsageFlow.setText("0MB");
        wifiResidualFlow.setText("0MB");
    }

    public void checkConnect() {
        // Shows the animated image only while checking; connectSuccess and noConect later replace
        // it with a still image.
        gif(R.drawable.wifi_loading_gif, wifiStateImage);
        wifiName.setText("");
        wifiState.setText("正在检测能否上网...");
    }

    @Override
    public void onDestroy() {
        wifiManager.onStop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void connectSuccess() {
        wifiName.setText(wifiManager.getCarsWifiName());
        wifiState.setText("已成功连接");
        wifiStateImage.setImageResource(R.drawable.wifi_loading_18);
        // Both counters are divided by 1024 and shown with an MB suffix.
        wifiUsageFlow.setText(WifiService.wifiState.usedBytes / 1024 + "MB");
        wifiResidualFlow.setText(WifiService.wifiState.overBytes / 1024 + "MB");
    }

    /**
     * Any exception thrown while starting the Glide load is only logged.
     */
    public void gif(int id, ImageView view) {
        try {
            Glide.with(this)
                    .asGif()
                    .load(id)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dialog() {
        final MyDialog myDialog = new MyDialog(this);
        myDialog.setTitle("提醒");
        myDialog.setMessage("你的铁路Wi-Fi权限开通成功!");
        myDialog.setYesText("知道了");
        myDialog.setNoText("关闭");
        myDialog.setOkListener(new MyDialog.OkListener() {
            @Override
            public void ok() {
                finish();
            }
        });
    }


    // 接收EventBus传来信息实时显示流量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void flowinfo(EventFlowInfo wifi) {

        // Dividing by 1024f keeps the fraction, and %.0f rounds half up, so 1536 gives 1.5 and
        // shows "2MB".
        float used = wifi.usedBytes / 1024f;
        float over = wifi.overBytes / 1024f;
        wifiUsageFlow.setText(String.format("%.0f", used) + "MB");
        wifiResidualFlow.setText(String.format("%.0f", over) + "MB");

    }

    // 接收EventBus传来的信息实时显示连接状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifState(WifiState wifi) {
        // Each WifiState event redraws the whole screen as either connected or not connected.
        if (wifi.CRNeT_WiFi) {
            connectSuccess();
        } else {
            noConect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // 点击帮助
    public void help(View view) {
        startActivity(new Intent(this, WifiHelpActivity.class));

    }

    // 接收EventBus --退出
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        finish();
    }
}
