package com.lanvoro.ads.library.act.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 WebView with the settings the ad and travel pages need, and the MyRunJavaScript bridge
 * registered for the 12306 ad pages.
 */
public class MyWebView extends WebView {

    /** Name under which the pages reach MyRunJavaScript, e.g. RunJavaScript.showTourMainpage(). */
    public static final String JS_INTERFACE = "RunJavaScript";

    public MyWebView(Context context) {
        super(context);
        init(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        addJavascriptInterface(new MyRunJavaScript(context), JS_INTERFACE);
    }
}
