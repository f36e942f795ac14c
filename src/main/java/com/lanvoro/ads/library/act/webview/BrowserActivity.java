/*
 * Simpler in-app browser: opens the linkUrl extra in a MyWebView with title and progress bar, and
 * has no toolbar. onCreate sets window flags, inflates the layout and calls init, which fills the
 * views and posts initWebView 50 ms later. System back walks WebView history, then starts the
 * optional mainClass and finishes at once.
 */
package com.lanvoro.ads.library.act.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvoro.ads.library.R;
import com.tencent.smtt.sdk.CookieSyncManager;

public class BrowserActivity extends Activity {

	private static final String TAG = "BrowserActivity";

	private ViewGroup mViewParent;
	private MyWebView mWebView;

	private TextView titleView = null;
	private ProgressBar progressBar = null;

	private String linkUrl = "";
	private String title = "";
	private String mainClass = "";

	/**
	 * Holds the delayed initWebView; cleared in onDestroy so it cannot run after destruction.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window flags are set before setContentView, because hardware acceleration has to be
		// requested before the views are created.
		initWindow();
		setContentView(R.layout.ads_activity_webview);

		linkUrl = getIntent().getStringExtra("linkUrl");
		title = getIntent().getStringExtra("title");
		mainClass = getIntent().getStringExtra("mainclass");
		// Concatenation turns a null linkUrl into the text "null", so Log.i never gets a null
		// message.
		Log.i(TAG, linkUrl + "");

		init();
	}

	private void initWindow() {
		try {
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
								WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
		} catch (Exception e) {

		}
	}

	private void init() {
		mViewParent = (ViewGroup) findViewById(R.id.webView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		titleView = (TextView) findViewById(R.id.title);

		titleView.setText(title);

		progressBar.setMax(100);
		progressBar.setProgress(5);
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.color_progressbar));

		// mWebView stays null for these 50 ms, which is why the key and intent handlers check it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initWebView();
			}
		}, 50);
	}

	public void initWebView() {
		mWebView = new MyWebView(this, null);
		mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		mWebView.setWebViewClient(new MyWebViewClient(this));
		mWebView.setWebChromeClient(new MyWebChromeClient(this, mWebView,
				progressBar, titleView));
		mWebView.setDownloadListener(new MyDownloadListener(this));

		// Unlike the 12306 variant, the URL is not trimmed and setup is not wrapped in a
		// try/catch.
		mWebView.loadUrl(linkUrl);

		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back goes to the previous page while history exists; otherwise the default handling
		// leads to onBackPressed.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Finishes immediately and posts no EventExit, unlike the 12306 variant.
	 */
	public void backAction(View v) {
		if (null != mainClass && !"".equals(mainClass)) {
			try {
				startActivity(new Intent(this, Class.forName(mainClass)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		backAction(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only a non-null data URI replaces the page, and only once the WebView exists.
		if (null != intent && null != mWebView && null != intent.getData()) {
			mWebView.loadUrl(intent.getData().toString());
		}
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (null != mWebView) {
			mWebView.destroy();
		}

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait clears full-screen and keep-screen-on; other orientations set both.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
