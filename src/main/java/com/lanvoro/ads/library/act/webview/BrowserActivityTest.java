/*
 * Test screen that shows an AdsSplashDialog, toasts how many milliseconds creating and showing it
 * took, then builds a MyWebView at once and loads a page from the app's assets. onDestroy detaches
 * and destroys the WebView.
 */
package com.lanvoro.ads.library.act.webview;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvoro.ads.library.R;
import com.lanvoro.ads.library.act.AdsSplashDialog;

public class BrowserActivityTest extends Activity {

	private static final String TAG = "BrowserActivity";
	
	private ViewGroup mViewParent;
	private MyWebView mWebView;
	
	private TextView titleView = null;
	private ProgressBar progressBar = null;
	
	private String linkUrl = "";
	private String title = "";
	private String mainClass = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ads_activity_webview);
		
		linkUrl = getIntent().getStringExtra("linkUrl");
		title = getIntent().getStringExtra("title");
		mainClass = getIntent().getStringExtra("mainclass");

		
		long t1 = System.currentTimeMillis();
		// onCreate already runs on the UI thread, so runOnUiThread runs this at once, and t2 minus
		// t1 covers building and showing the splash.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdsSplashDialog splash = new AdsSplashDialog(BrowserActivityTest.this);
				splash.setAdsListener(new AdsSplashDialog.AdsListener() {
					@Override
					public void finish() {
						Log.i("MainActivity", "广告展示结束.....");
					}
				});
				splash.show();
			}
		});
		
		
		long t2 = System.currentTimeMillis();
		// Shows the elapsed milliseconds, for example "12" when t1 and t2 are 12 ms apart.
		Toast.makeText(this, (t2-t1)+"", Toast.LENGTH_SHORT).show();
		
		init();
	}
	
	private void init() {
		mViewParent = (ViewGroup) findViewById(R.id.webView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		titleView = (TextView) findViewById(R.id.title);
		
		titleView.setText(title);
		
		progressBar.setMax(100);
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));

		// Built inline, with no delayed post as in the other browsers.
		mWebView = new MyWebView(this, null);
		mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		mWebView.setWebViewClient(new MyWebViewClient(this));

		mWebView.setWebChromeClient(new MyWebChromeClient(this, mWebView, progressBar, titleView));

		mWebView.setDownloadListener(new MyDownloadListener(this));

		mWebView.loadUrl("file:///android_asset/webview.html");
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// Detached from its parent before destroy, and the field is nulled so nothing reuses
			// the destroyed view.
			mViewParent.removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	
}
