/*
 * Shows a fixed about page in a WebView under a TopBar, and closes itself when an EventExit is
 * posted on the EventBus. onCreate binds the views, registers with the bus and configures the
 * WebView before loading the page. onDestroy unregisters before calling super.
 */
package com.melrinia.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrinia.R;
import com.melrinia.event.EventExit;
import com.melrinia.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends FragmentActivity implements TopBar.ActionClickListener {
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.top_bar)
    TopBar mTopBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        mTopBar.setOnActionClickListener(this);
        // This must pair with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity and keeps delivering EventExit to it.
        EventBus.getDefault().register(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        // Fixing text zoom at 100 percent keeps the page's text size independent of the system
        // font scale.
        mWebView.getSettings().setTextZoom(100);
        // setMixedContentMode exists only from Lollipop on, so older devices skip the call and
        // keep their default handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.loadUrl("https://eximages.12306.cn/wificloud/resources/public/12306sh_publish/about/index.html");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit){
        finish();
    }

    /**
     * Top bar action clicks are received but ignored.
     */
    @Override
    public void onActionClick(View v, int type) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
