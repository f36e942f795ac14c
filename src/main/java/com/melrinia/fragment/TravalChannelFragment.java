/*
 * Shows a remote travel-info list page in a custom WebView that is built at runtime and placed in
 * R.id.webView1. MyWebChromeClient drives the progress bar and the title. WebViewClient2 sends
 * every link followed inside the page to BrowserActivity instead of loading it in place. The back
 * key walks back through the WebView history. A failure panel appears when NetUtil reports no
 * network, and the refresh text checks again and reloads.
 */
package com.melrinia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.sylevel.http.utils.NetUtil;
import com.melrinia.R;
import com.melrinia.base.BaseFragment;
import com.tencent.smtt.sdk.WebView;

public class TravalChannelFragment extends BaseFragment {
    private static final String TAG = "BrowserActivity";
    private View rootView;
    private ViewGroup mViewParent;
    private MyWebView mWebView;
    private TextView titleView = null;
    private ProgressBar progressBar = null;

    private String linkUrl = "";

    /**
     * Title starts empty, so titleView shows nothing until the chrome client updates it.
     */
    private String title = "";
    private LinearLayout ll_loading_failed;
    private TextView tv_detial;
    private TextView tv_refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_traval, null);
        initView();
        return rootView;
    }

    private void initView() {
        mViewParent = (ViewGroup) rootView
                .findViewById(R.id.webView1);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.progressBar1);
        titleView = (TextView) rootView.findViewById(R.id.title);

        titleView.setText(title);

        // A maximum of 100 matches progress reported as a percentage.
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(
                R.drawable.color_progressbar));
        // The WebView is created in code with no attribute set and added to fill the parent
        // container.
        mWebView = new MyWebView(getActivity(), null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient2(getActivity()));
        mWebView.setWebChromeClient(new MyWebChromeClient(getActivity(), mWebView, progressBar,
                titleView));
        /** 注册一个下载的监听 */
        mWebView.setDownloadListener(new MyDownloadListener(getActivity()));
        // The page is requested before the network check below, so a load is attempted even when
        // the failure panel ends up visible.
        mWebView.loadUrl("https://exservice.12306.cn/travel-info-web/api/list");
        mWebView.requestFocus();
        mWebView.setOnKeyListener(new View.OnKeyListener() { // webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The back key is consumed only when there is history. Returning false otherwise
                // passes it on to the host.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });


        ll_loading_failed = (LinearLayout) rootView.findViewById(R.id.ll_loading_fail);
        tv_detial = (TextView) rootView.findViewById(R.id.tv_detial);
        tv_refresh = (TextView) rootView.findViewById(R.id.tv_refresh);
        // Connectivity is checked once, at view creation; the panel changes later only when
        // refresh is tapped.
        if (!NetUtil.checkNet(getActivity())) {
            ll_loading_failed.setVisibility(View.VISIBLE);
        } else {
            ll_loading_failed.setVisibility(View.GONE);
        }

        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.checkNet(getActivity())) {
                    ll_loading_failed.setVisibility(View.VISIBLE);
                    // The detail text changes only in this branch. On success the panel is hidden
                    // and the page is loaded again.
                    tv_detial.setText("真的没有网络呢，检查一下再点击");
                } else {
                    ll_loading_failed.setVisibility(View.GONE);
                    mWebView.loadUrl("https://exservice.12306.cn/travel-info-web/api/list");
                }

            }
        });
    }

    /**
     * 写一个自己的WebViewClient，链接在新的BrowserActivity中打开。
     */
    private class WebViewClient2 extends MyWebViewClient {
        public WebViewClient2(Context con) {
            super(con);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation the client is asked about is passed to BrowserActivity as the
            // "linkUrl" extra. Returning true keeps this WebView on its current page.
            Intent intent = new Intent(TravalChannelFragment.this.getContext(), BrowserActivity.class);
            intent.putExtra("linkUrl", url);
            TravalChannelFragment.this.startActivity(intent);
            return true;
        }
    }
}
