/*
 * Mirrors the X5 WebView's loading progress and page titles onto views supplied by the caller.
 * Either view may be null, and then the matching callback only forwards to the superclass. The
 * context and webView passed to the constructors are not stored.
 */
package com.lanvoro.ads.library.act.webview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page's load progress in progressBar (hidden once loaded) and its title in titleView.
 * When a fixed title is given it stays, and page titles are ignored.
 */
public class MyWebChromeClient extends WebChromeClient {

    private final ProgressBar progressBar;
    private final TextView titleView;
    private final String title;

    public MyWebChromeClient(Context context, MyWebView webView, ProgressBar progressBar, TextView titleView) {
        // A null fixed title lets page titles reach titleView.
        this(context, webView, progressBar, titleView, null);
    }

    public MyWebChromeClient(Context context, MyWebView webView, ProgressBar progressBar, TextView titleView, String title) {
        this.progressBar = progressBar;
        this.titleView = titleView;
        this.title = title;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            // Progress of 100 or more counts as loaded. For example, 60 shows the bar at 60, then
            // 100 hides it, and a later load below 100 shows it again.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String pageTitle) {
        super.onReceivedTitle(view, pageTitle);
        // A null or empty fixed title lets page titles through. A null page title is skipped, so
        // the current text stays.
        if (titleView != null && TextUtils.isEmpty(title) && pageTitle != null) {
            titleView.setText(pageTitle);
        }
    }
}
