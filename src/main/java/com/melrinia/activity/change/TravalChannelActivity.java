/*
 * Shows one channel's web page in an embedded web view, choosing the page from a JSON list of
 * channels cached locally. onCreate reads and parses that list before initView builds the web
 * view. initView needs the list first, because it searches it for the channel whose id came in the
 * launching intent and otherwise falls back to a fixed URL. Links tapped inside the page are
 * handed to BrowserActivity instead of being followed here, and the back key walks the web view's
 * own history first. A refresh button rebuilds the whole web view once the network is back.
 */
package com.melrinia.activity.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvoro.ads.library.act.webview.BrowserActivity;
import com.lanvoro.ads.library.act.webview.MyDownloadListener;
import com.lanvoro.ads.library.act.webview.MyWebChromeClient;
import com.lanvoro.ads.library.act.webview.MyWebView;
import com.lanvoro.ads.library.act.webview.MyWebViewClient;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylevel.http.utils.NetUtil;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.bean.Channel;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

public class TravalChannelActivity extends Activity {

    private static final String TAG = "BrowserActivity";
    private ViewGroup mViewParent;
    private MyWebView mWebView;
    private TextView titleView = null;
    private ProgressBar progressBar = null;

    private String linkUrl = "";
    private String title = "";
    private LinearLayout ll_loading_failed;
    private TextView tv_refresh;
    private TextView tv_detial;
    private ArrayList<Channel> channels = Lists.newArrayList();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traval);
        // The cache key depends on App's isInTrain flag, so the two modes keep separate channel
        // lists. A missing entry reads as "[]", which parses to an empty list and leaves the
        // default URL in place.
        String key = App.get().isInTrain() ? "key_cache_menu_car" : "key_cache_menu";
        String menuCache = FinalKit.fetchString(key, "[]");
        Gson gson = GsonUtil.get();
        channels = gson.fromJson(menuCache, new TypeToken<List<Channel>>(){}.getType());
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The web view is detached from its parent before it is destroyed, and the field is
            // cleared afterwards.
            mViewParent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化view
     */
    private void initView() {
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        progressBar.setMax(100);
        // Starting at 5 of 100 makes the bar visible at once, before any load progress is
        // reported.
        progressBar.setProgress(5);
        progressBar.setProgressDrawable( getResources()
                .getDrawable(R.drawable.color_progressbar));

        mWebView = new MyWebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mWebView.setWebViewClient(new WebViewClient2(this));
        mWebView.setWebChromeClient(new MyWebChromeClient(this, mWebView,
                progressBar, titleView));
        mWebView.setDownloadListener(new MyDownloadListener(this));
        String url = "https://exservice.12306.cn/travel-info-web/api/list";
        String newId = getIntent().getStringExtra("mNewId");

        // Takes the first channel whose id matches the mNewId extra, ignoring case, and uses the
        // trimmed value of its first node attribute. With no match, the fixed URL above stays.
        for (Channel channel : channels) {
            if (newId.equalsIgnoreCase(channel.getId())){
                url = channel.getNodeAttr().get(0).getAttributeValue().trim();
                break;
            }
        }
        mWebView.loadUrl(url);

        mWebView.requestFocus();
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true only when the web view stepped back consumes the key. Otherwise
                // false lets the activity handle back and close as usual.
                boolean tag = false;

                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            tag = true;
                        }
                        break;
                }

                return tag;
            }
        });

        ll_loading_failed = (LinearLayout) findViewById(R.id.ll_loading_fail);
        tv_detial = (TextView) findViewById(R.id.tv_detial);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        // The failure panel reflects connectivity at build time, and the page load above is
        // started regardless.
        if (!NetUtil.checkNet(this)) {
            ll_loading_failed.setVisibility(View.VISIBLE);
        } else {
            ll_loading_failed.setVisibility(View.GONE);
        }

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.checkNet(TravalChannelActivity.this)) {
                    ll_loading_failed.setVisibility(View.VISIBLE);
                    tv_detial.setText("真的没有网络呢，检查一下再点击");
                } else {
                    // With the network back, the old web view is removed and destroyed and
                    // initView runs again. That makes a new web view, looks up the views again,
                    // re-registers every listener and reloads the URL chosen from the channel
                    // list.
                    mViewParent.removeView(mWebView);
                    mWebView.destroy();
                    initView();
                }
            }
        });
    }


    private class WebViewClient2 extends MyWebViewClient {

        public WebViewClient2(Context con) {
            super(con);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(TravalChannelActivity.this,
                    BrowserActivity.class);
            intent.putExtra("linkUrl", url);
            startActivity(intent);
            return true;
        }

    }
}
