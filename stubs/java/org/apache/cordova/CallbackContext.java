/*
 * Stand-in for Apache Cordova's CallbackContext: sends a plugin's result to the page of its
 * CordovaWebView by evaluating cordova.callbackFromNative(callbackId, success, status, [message],
 * false) on the main thread. Written for this app's calls; not the original library.
 */
package org.apache.cordova;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }

    /**
     * Unlike Cordova, this stub sends every call, even after the callback is finished, always with
     * keepCallback false, and its status ordinals differ (OK is 0 here, 1 in Cordova).
     */
    public void sendPluginResult(PluginResult result) {
        final String js = "if(window.cordova&&cordova.callbackFromNative)cordova.callbackFromNative("
                + JSONObject.quote(callbackId) + ","
                + (result.getStatus() == PluginResult.Status.OK) + ","
                + result.getStatus().ordinal() + ",["
                + result.getMessage() + "],false);";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                View view = webView == null ? null : webView.getView();
                if (!(view instanceof WebView)) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    ((WebView) view).evaluateJavascript(js, null);
                } else {
                    ((WebView) view).loadUrl("javascript:" + js);
                }
            }
        });
    }
}
