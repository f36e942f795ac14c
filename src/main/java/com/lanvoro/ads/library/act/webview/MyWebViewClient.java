/*
 * WebView client that keeps http(s) links inside the WebView and hands any other scheme to an
 * external activity as a browsable implicit Intent. onPageFinished only logs before deferring to
 * the default.
 */
package com.lanvoro.ads.library.act.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URISyntaxException;

public class MyWebViewClient extends WebViewClient {
	Context con;

	public MyWebViewClient(Context con) {
		this.con = con;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i("MyWebView", "shouldOverrideUrlLoading:" + url);
		// Any URL starting with "http", such as http and https, loads in the WebView itself.
		if (url.startsWith("http")) {
            return false;
        }
		
		// true when an activity was started, so the WebView skips the URL; false lets the WebView
		// try it.
		return sendIntent(url);
	}
	
	@Override
	public void onPageFinished(WebView webView, String url) {
		Log.i("MyWebView", "onPageFinished:" + url);
		super.onPageFinished(webView, url);
	}
	
	/**启动第三方应用*/
	public boolean sendIntent(String url) {

		try {
            Intent intent = null;
            try {
                // A non-intent scheme parses to a view intent, e.g. "tel:123" becomes ACTION_VIEW
                // with data tel:123.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

            if (intent != null) {
            	// web content may only reach browsable activities, not explicit components
            	intent.addCategory(Intent.CATEGORY_BROWSABLE);
            	intent.setComponent(null);
            	intent.setSelector(null);
            	con.startActivity(intent);
            	return true;
            }
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
        }

        // Reached on a parse failure, on no matching activity, or on any other exception.
        return false;
	}
	
	
	
}
