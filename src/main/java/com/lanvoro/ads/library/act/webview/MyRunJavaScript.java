/*
 * Methods that page JavaScript can call once this object is registered on a WebView. Two of them
 * open Browser12306Activity from the UI thread, and pay shows a toast. The context must be an
 * Activity for the casts to succeed.
 */
package com.lanvoro.ads.library.act.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class MyRunJavaScript {
	private Context context;

	public MyRunJavaScript(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void showTourMainpage() {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("RunJavaScript", "旅游休闲。。。");
				Intent intent = new Intent(context, Browser12306Activity.class);
				intent.putExtra("linkUrl", "https://ad.12306.cn/res/ad_lvxingxiuxian/lvxingxiuxian.html");
				intent.putExtra("title", "旅行休闲");
				context.startActivity(intent);
			}
		});
	}

	@JavascriptInterface
	public void onClickAdsImage(String id, final String targetUrl) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("RunJavaScript", "旅游休闲详情。。。" + targetUrl);
				Intent intent = new Intent(context, Browser12306Activity.class);
				intent.putExtra("linkUrl", targetUrl);
				intent.putExtra("title", "");
				intent.putExtra("bottomBar", true);
				context.startActivity(intent);
			}
		});
	}

	@JavascriptInterface
	public void pay(int type, String message) {
			Log.i("MyRunJavaScript", message);
			// The toast reads type, a colon, then message, e.g. 2 and "ok" give "2:ok".
			Toast.makeText(context, type + ":" + message, Toast.LENGTH_SHORT)
					.show();
		}
}
