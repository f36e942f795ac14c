/*
 * Hosts a WebView payment flow that starts at START_URL with the stored "key_token" appended.
 * Navigation is intercepted so that payment-app scheme URLs leave the WebView as ACTION_VIEW
 * intents. After each hand-off, or a toast when no installed app resolves the scheme, the WebView
 * moves on to CHECK_URL. The weixinPlatformCanReload flag carries state between successive
 * WEIXIN_CONTINUE interceptions. Back presses walk the hash routes backwards before falling back
 * to WebView history.
 */
package com.melrinia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melrinia.R;
import com.melrinia.util.FinalKit;

import org.apache.commons.lang3.StringEscapeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallHatPayActivity extends Activity{
    private WebView wvMain;

    /**
     * PREFIX ends in '#', so the three route constants are hash routes on one page, and
     * onBackPressed matches getUrl() against them exactly.
     */
    public static final String PREFIX = "https://cdn.railpay.example/12306/wifi/transfer/index.html#";

    public static final String START_URL = "https://secure.railpay.example/12306/wifi/transfer?token=";

    public static final String START_ALIPAY = "alipays://platformapi/startApp";
    public static final String START_WEIXIN = "weixin://wap/pay";
    public static final String WEIXIN_CONTINUE = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb";

    public static final String CHOOSE_STATION_URL = PREFIX + "/chooseStation";
    public static final String ORDER_URL = PREFIX + "/editOrder";
    public static final String CHECK_URL = PREFIX + "/payFinished";

    /**
     * Alternates between true and false across WEIXIN_CONTINUE interceptions, and is reset to true
     * whenever a START_WEIXIN URL is handed to an app.
     */
    private Boolean weixinPlatformCanReload = true;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smallhatpay);

        wvMain = (WebView) findViewById(R.id.wv_main);

        // 支持JS和DOMStorage
        WebSettings settings = wvMain.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        wvMain.setWebChromeClient(new WebChromeClient());
        wvMain.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the URL itself. The ||
                // short-circuits, so handleWeixin runs only when handleAlipay returns false.
                return handleAlipay(url) || handleWeixin(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the page load on any certificate error instead of proceeding.
                handler.cancel();
            }
        });
        // With no stored token the default is empty, so nothing follows "token=" in the loaded
        // URL.
        String token = FinalKit.fetchString("key_token", "");
        String url = START_URL + token;
        wvMain.loadUrl(url);
    }


    /**
     * Returns true only for URLs starting with START_ALIPAY. In that case the WebView is sent to
     * CHECK_URL whether or not an app was launched.
     */
    private Boolean handleAlipay(String url){
        Boolean flag = false;
        // 支付宝处理
        if(url.startsWith(START_ALIPAY)){
            // 跳转支付宝
            if(checkSchemeUrlValid(START_ALIPAY)){
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            }else {
                Toast.makeText(SmallHatPayActivity.this, "尚未安装支付宝", Toast.LENGTH_LONG).show();
            }
            // 跳转返回
            wvMain.loadUrl(CHECK_URL);
            flag = true;
        }
        return flag;
    }


    private Boolean handleWeixin(String url){
        boolean flag = false;
        if(url.startsWith(START_WEIXIN)) {
            // 跳转微信
            if (checkSchemeUrlValid(START_WEIXIN)) {
                weixinPlatformCanReload = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                Toast.makeText(SmallHatPayActivity.this, "尚未安装微信", Toast.LENGTH_LONG).show();
            }
            // 跳转返回
            wvMain.loadUrl(CHECK_URL);
            flag = true;
        }else if(url.startsWith(WEIXIN_CONTINUE)){
            // On the two listed releases, the URL is reached through a small HTML page whose
            // script sets window.location under the given base URL. escapeEcmaScript keeps quotes
            // in the URL from closing the string literal.
            if("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                // Trace: on the first interception the flag is true, so the page is loaded here
                // and the flag becomes false. That navigation is intercepted again with false; the
                // flag resets to true and false is returned, so the WebView loads it natively.
                if(weixinPlatformCanReload){
                    wvMain.loadDataWithBaseURL("http://railpay.example", "<script>window.location.href=\"" + StringEscapeUtils.escapeEcmaScript(url) + "\";</script>", "text/html", "utf-8", null);
                    weixinPlatformCanReload = false;
                }else{
                    weixinPlatformCanReload = true;
                    return false;
                }

            }else {
                // On other releases the URL is reloaded with a Referer header. On the second
                // interception the flag resets, but true is still returned, so the WebView does
                // not load that request.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://railpay.example");
                if(weixinPlatformCanReload) {
                    wvMain.loadUrl(url, extraHeaders);
                    weixinPlatformCanReload = false;
                }else{
                    weixinPlatformCanReload = true;
                }
            }
            flag = true;
        }
        return flag;
    }


    // 是否有已安装的应用能处理该scheme
    private Boolean checkSchemeUrlValid(String url){

        // queryIntentActivities with flags 0 lists the activities able to VIEW the scheme; a
        // non-empty list means at least one installed app handles it.
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

        return activities.isEmpty() ? false : true;
    }


    @Override
    public void onBackPressed() {
        // Back goes from the result page to the order page, then to the station chooser, and
        // closes from there. Any other URL uses WebView history, and the activity finishes when
        // there is none.
        if(CHECK_URL.equals(wvMain.getUrl())){
            wvMain.loadUrl(ORDER_URL);
        }else if(ORDER_URL.equals(wvMain.getUrl())){
            wvMain.loadUrl(CHOOSE_STATION_URL);
        }else if(CHOOSE_STATION_URL.equals(wvMain.getUrl())){
            finish();
        }else if (wvMain.canGoBack()) {
            wvMain.goBack();
        } else {
            finish();
        }
    }


}
