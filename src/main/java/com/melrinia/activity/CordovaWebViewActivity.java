package com.melrinia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melrinia.R;
import com.melrinia.event.EventExit;
import com.melrinia.util.ConsUtil;
import com.melrinia.view.TopBar;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Web container of the H5 pages and their plugins (res/xml/config.xml). Shows the "url" extra
 * (relative addresses are local H5 pages), or else the "LoadData" HTML titled "msgTitle". The
 * navigation bar shows unless "showNavigationBar" is false; the page can hide or show it.
 */
public class CordovaWebViewActivity extends CordovaActivity {

    private TopBar topBar;
    private WebView webView;
    private boolean fixedTitle = false;

    /**
     * An address without a scheme, e.g. "hotel/index.html?id=1", is a page of the unpacked H5
     * bundle.
     */
    public static String toFullUrl(String url) {
        if (url.contains("://")) {
            return url;
        }
        return "file://" + ConsUtil.dir_data_h5_inspector + url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cordova_webview);
        EventBus.getDefault().register(this);
        topBar = (TopBar) findViewById(R.id.top_bar);
        FrameLayout container = (FrameLayout) findViewById(R.id.web_container);
        webView = (WebView) appView.getView();
        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!fixedTitle) {
                    topBar.setTitle(title);
                }
            }
        });
        if (!getIntent().getBooleanExtra("showNavigationBar", true)) {
            hideNavigationBar();
        }

        String url = getIntent().getStringExtra("url");
        String html = getIntent().getStringExtra("LoadData");
        if (!TextUtils.isEmpty(url)) {
            loadUrl(toFullUrl(url));
        } else if (!TextUtils.isEmpty(html)) {
            fixedTitle = true;
            topBar.setTitle(getIntent().getStringExtra("msgTitle"));
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    public void hideNavigationBar() {
        topBar.setVisibility(View.GONE);
    }

    public void showNavigationBar() {
        topBar.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the page for the previous screen.
     */
    public void goBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
