/*
 * Shows a static help page: it sets the top bar title and fills one TextView with three steps.
 * WifiService.WIFI_NAME is inserted wherever the network name appears, so the text follows that
 * constant.
 */
package com.melrinia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.service.WifiService;
import com.melrinia.view.TopBar;

/**
 * 铁路Wi-Fi使用帮助
 */
public class WifiHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_help);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle("Wi-Fi帮助");
        TextView helpText = (TextView) findViewById(R.id.help_text);
        // Full-width quotes wrap the network name, and blank lines separate the steps.
        helpText.setText("1. 打开手机WLAN，在列表中选择“" + WifiService.WIFI_NAME + "”并连接。\n\n"
                + "2. 连接成功后，应用会自动检测列车Wi-Fi环境，并显示已用流量和剩余流量。\n\n"
                + "3. 如果无法上网，请关闭WLAN后重新打开，再次连接“" + WifiService.WIFI_NAME + "”。");
    }
}
