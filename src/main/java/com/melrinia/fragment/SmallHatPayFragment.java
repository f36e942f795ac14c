/*
 * Hosts a payment web flow in a WebView. On view creation it loads START_URL with a stored token
 * appended, and its WebViewClient passes each navigation first to handleAlipay and then to
 * handleWeixin. Links that start with either app scheme go to an ACTION_VIEW intent when some
 * activity can resolve the scheme, or else a toast is shown, and in both cases the page switches
 * to CHECK_URL. Navigations to WEIXIN_CONTINUE are reloaded with a Referer, and
 * weixinPlatformCanReload alternates so that this reload happens on every other visit.
 * onDestroyView moves the page back one stage of the flow.
 */
package com.melrinia.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.melrinia.R;
import com.melrinia.base.BaseFragment;
import com.melrinia.util.FinalKit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmallHatPayFragment extends BaseFragment {

    public static final String PREFIX = "https://cdn.hatpay.example/12306/wifi/transfer/index.html#";
    public static final String START_URL = "https://secure.hatpay.example/12306/wifi/transfer?token=";
    public static final String CHOOSE_STATION_URL = PREFIX + "/chooseStation";
    public static final String ORDER_URL = PREFIX + "/editOrder";
    public static final String CHECK_URL = PREFIX + "/payFinished";
    public static final String START_ALIPAY = "alipays://platformapi/startApp";
    public static final String START_WEIXIN = "weixin://wap/pay";
    public static final String WEIXIN_CONTINUE = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb";
    private View rootView;
    private WebView wvMain;
    /**
     * Read and flipped only by handleWeixin. While true, the next WEIXIN_CONTINUE navigation is
     * reloaded by this code. Launching the START_WEIXIN scheme resets it to true.
     */
    private Boolean weixinPlatformCanReload = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.smallhatpayfragment, null);
        wvMain = (WebView) rootView.findViewById(R.id.wv_main);
        WebSettings webSettings = wvMain.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 访问sd卡内容
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // 访问网络图片
        webSettings.setLoadsImagesAutomatically(true);
        wvMain.setWebChromeClient(new WebChromeClient());
        wvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Because of the short-circuit, handleWeixin runs only when handleAlipay returns
                // false. Returning false lets the WebView load the URL itself.
                return handleAlipay(url) || handleWeixin(url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }
        });
        // If no token is stored, the empty default leaves nothing after "token=" in the start URL.
        String token = FinalKit.fetchString("key_token", "");

        String url = START_URL + token;
        wvMain.loadUrl(url);

        return rootView;
    }

    private Boolean handleAlipay(String url) {
        if (!url.startsWith(START_ALIPAY)) {
            return false;
        }
        // Only the bare scheme prefix is resolved, not the full URL, so any app registered for
        // that scheme counts as installed.
        if (checkSchemeUrlValid(START_ALIPAY)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            Toast.makeText(getContext(), "尚未安装支付宝", Toast.LENGTH_LONG).show();
        }
        // This load runs whether or not the app was launched, so the page moves to the
        // payment-finished screen in both branches.
        wvMain.loadUrl(CHECK_URL);
        return true;
    }

    private Boolean handleWeixin(String url) {
        if (url.startsWith(START_WEIXIN)) {
            if (checkSchemeUrlValid(START_WEIXIN)) {
                weixinPlatformCanReload = true;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "尚未安装微信", Toast.LENGTH_LONG).show();
            }
            wvMain.loadUrl(CHECK_URL);
            return true;
        } else if (url.startsWith(WEIXIN_CONTINUE)) {
            // 是否是4.4.3或4.4.4
            if (!"4.4.3".equals(Build.VERSION.RELEASE) && !"4.4.4".equals(Build.VERSION.RELEASE)) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://hatpay.example");
                // Trace: on the first visit the flag is true, so the URL is reloaded with the
                // Referer and the flag becomes false. The next WEIXIN_CONTINUE navigation finds
                // false, returns true without loading anything, and sets the flag back to true.
                if (weixinPlatformCanReload) {
                    wvMain.loadUrl(url, extraHeaders);
                    weixinPlatformCanReload = false;
                } else {
                    weixinPlatformCanReload = true;
                }
            } else {
                if (weixinPlatformCanReload) {
                    // The page is loaded with the Referer origin as its base, and its script
                    // navigates to the URL. Double quotes and '<' are percent-encoded so the URL
                    // cannot end the script's string literal or open a tag. That script navigation
                    // comes back here with the flag false, so the branch below returns false and
                    // the WebView loads it.
                    wvMain.loadDataWithBaseURL("http://hatpay.example", "<script>window.location.href=\"" + url.replace("\"", "%22").replace("<", "%3C") + "\";</script>", "text/html", "utf-8", null);
                    weixinPlatformCanReload = false;
                } else {
                    weixinPlatformCanReload = true;
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 校验某个Scheme Url是否可以成功打开一个server。避免Intent调用时的ActivityNotFoundException异常。
     *
     * @return url是否可用。
     */
    private Boolean checkSchemeUrlValid(String url) {
        // The fragment must be attached, because getActivity() supplies the PackageManager.
        PackageManager packageManager = getActivity().getPackageManager();
        Intent check = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        List<ResolveInfo> activities = packageManager.queryIntentActivities(check, 0);
        // 是否有app可以处理该intent
        return !activities.isEmpty();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The stages map as follows: CHECK_URL goes to ORDER_URL, and ORDER_URL goes to
        // CHOOSE_STATION_URL. Any other page steps back in history, unless it is already
        // CHOOSE_STATION_URL or there is no history.
        if (CHECK_URL.equals(wvMain.getUrl())) {
            wvMain.loadUrl(ORDER_URL);
        } else if (ORDER_URL.equals(wvMain.getUrl())) {
            wvMain.loadUrl(CHOOSE_STATION_URL);
        } else if (!CHOOSE_STATION_URL.equals(wvMain.getUrl()) && wvMain.canGoBack()) {
            wvMain.goBack();
        }
    }

}
