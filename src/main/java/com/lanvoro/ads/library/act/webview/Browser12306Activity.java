/*
 * Full-screen in-app browser that opens the URL passed in the Intent extras, with an optional
 * bottom toolbar for back, forward, reload, open-externally and close. onCreate reads the extras
 * and builds the static views, then posts init 50 ms later to create the MyWebView and attach its
 * client, chrome client and download listener. Until that post runs, mWebView is null, so key,
 * click and new-intent handlers check it first. Leaving through system back starts the optional
 * mainClass activity, posts EventExit on the default EventBus and finishes 100 ms later.
 */
package com.lanvoro.ads.library.act.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvoro.ads.library.R;
import com.lanvoro.ads.library.utils.EventExit;
import com.tencent.smtt.sdk.CookieSyncManager;

import org.greenrobot.eventbus.EventBus;

public class Browser12306Activity extends FragmentActivity implements View.OnClickListener {

	private static final String TAG = "Browser12306Activity";

	/**
	 * Frame from the layout that receives the WebView created in init.
	 */
	private ViewGroup mViewParent;
	/**
	 * Null until the delayed init runs, or for good if init throws, so callers must check it.
	 */
	private MyWebView mWebView;

	private TextView titleView = null;
	private ProgressBar progressBar = null;

	/**
	 * Filled from the Intent extras in onCreate; getStringExtra returns null for a missing key, so
	 * these can become null despite the empty defaults.
	 */
	private String linkUrl = "";
	private String title = "";
	private String mainClass = "";
	private boolean bottomBar = false;

	protected ImageView backMenu;
	protected ImageView nextMenu;
	protected ImageView refreshMenu;
	protected ImageView openMenu;
	protected ImageView closeMenu;
	protected LinearLayout menu;
	protected FrameLayout webView1;

	/**
	 * Carries the delayed init; onDestroy clears its queue, so init cannot run after the activity
	 * is destroyed.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.i(TAG, System.currentTimeMillis() + "");

		initWindow();
		super.setContentView(R.layout.ads_activity_webview_12306);

		linkUrl = getIntent().getStringExtra("linkUrl");
		title = getIntent().getStringExtra("title");
		mainClass = getIntent().getStringExtra("mainclass");
		bottomBar = getIntent().getBooleanExtra("bottomBar", false);

		initView();

		// Defers WebView creation by 50 ms, so onCreate returns with only the static layout, title
		// and progress bar in place.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				init();
			}
		}, 50);
	}

	@SuppressLint("ResourceAsColor")
	private void initWindow() {
		// On API 21 and later, content is laid out under a transparent status bar.
		try {
			if (Build.VERSION.SDK_INT >= 21) {
				View decorView = getWindow().getDecorView();
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				decorView.setSystemUiVisibility(option);
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(Color.TRANSPARENT);
			}
		} catch (Exception e) {

		}
		// Build.VERSION.SDK holds the API level as a string; a parse failure is swallowed and
		// hardware acceleration is simply not requested.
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
		try {
			mWebView = new MyWebView(this);
			mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			mWebView.setWebViewClient(new MyWebViewClient(this));
			mWebView.setWebChromeClient(new MyWebChromeClient(this, mWebView,
					progressBar, titleView, title));
			mWebView.setDownloadListener(new MyDownloadListener(this));

			// If the linkUrl extra was absent, trim throws; the catch logs it and the added
			// WebView stays blank.
			mWebView.loadUrl(linkUrl.trim());
			Log.i(TAG, "linkUrl:" + linkUrl);

			// createInstance runs first so getInstance has an instance to return.
			CookieSyncManager.createInstance(this);
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			Log.e(TAG, "init failed, linkUrl:" + linkUrl, e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back walks the WebView history first; with no history left, the default handling ends in
		// onBackPressed and so in backAction.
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
	 * A mainClass that names no loadable class only prints a stack trace; the exit steps below
	 * still run.
	 */
	public void backAction(View v) {
		if (null != mainClass && !"".equals(mainClass)) {
			try {
				startActivity(new Intent(this, Class.forName(mainClass)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		// Tells any subscribers of the default EventBus that the browser is exiting.
		EventBus.getDefault().post(new EventExit());

		// finish runs 100 ms later on a new Handler, not mHandler, so onDestroy's
		// removeCallbacksAndMessages does not cancel it.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, 100);

	}

	@Override
	public void onBackPressed() {
		backAction(null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Loads a new data URI into the existing WebView; intents without data, or arriving before
		// init has built the WebView, are ignored.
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
	public void onClick(View view) {
		// With no WebView yet, only back and close do anything; this early return is what keeps
		// next, refresh and open from touching a null mWebView.
		if (null == mWebView && view.getId() != R.id.close_menu && view.getId() != R.id.back_menu) {
			return;
		}
		// Unlike system back, the toolbar back button with no history just finishes, without
		// starting mainClass or posting EventExit.
		if (view.getId() == R.id.back_menu) {
			if (null != mWebView && mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				Browser12306Activity.this.finish();
			}
		} else if (view.getId() == R.id.next_menu) {
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
		} else if (view.getId() == R.id.refresh_menu) {
			mWebView.reload();
		} else if (view.getId() == R.id.open_menu) {
			// Hands the current page to an external ACTION_VIEW handler; no URL yet means nothing
			// happens.
			String url = mWebView.getUrl();
			if (null == url) {
				return;
			}
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else if (view.getId() == R.id.close_menu) {
			Browser12306Activity.this.finish();
		}
	}

	private void initView() {
		mViewParent = (ViewGroup) findViewById(R.id.webView1);
		progressBar = (ProgressBar) findViewById(R.id.progressBar12306);
		titleView = (TextView) findViewById(R.id.title);

		backMenu = (ImageView) findViewById(R.id.back_menu);
		backMenu.setOnClickListener(this);
		nextMenu = (ImageView) findViewById(R.id.next_menu);
		nextMenu.setOnClickListener(this);
		refreshMenu = (ImageView) findViewById(R.id.refresh_menu);
		refreshMenu.setOnClickListener(this);
		openMenu = (ImageView) findViewById(R.id.open_menu);
		openMenu.setOnClickListener(this);
		closeMenu = (ImageView) findViewById(R.id.close_menu);
		closeMenu.setOnClickListener(this);
		menu = (LinearLayout) findViewById(R.id.menu);
		// The toolbar is hidden unless the bottomBar extra is true; it defaults to false when
		// absent.
		menu.setVisibility(View.GONE);
		if (bottomBar) {
			menu.setVisibility(View.VISIBLE);
		}
		titleView.setText(title);
		progressBar.setMax(100);
		// The bar starts 5 of 100 filled.
		progressBar.setProgress(5);
		progressBar.setProgressDrawable(getResources().getDrawable(
				R.drawable.color_progressbar));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait drops full-screen and keep-screen-on; any other orientation turns both on.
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
