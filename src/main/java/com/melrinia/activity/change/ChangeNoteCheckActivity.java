/*
 * Shows the web page passed in the "url" extra and lets the user accept it before reaching
 * ChangeActivity. The agree button works only when the checkbox is ticked; it then posts
 * saveDisclaimer with an empty map, and on status 0 with isAgree 1 it closes this screen and opens
 * ChangeActivity. A progress dialog from FinalHttp covers each page load: onPageStarted shows it
 * and onPageFinished closes it. An EventExit posted on the event bus finishes the screen on the
 * main thread.
 */
package com.melrinia.activity.change;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linsh.utilseverywhere.ToastUtils;
import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.BaseActivity;
import com.melrinia.bean.change.AgreeResult;
import com.melrinia.event.EventExit;
import com.melrinia.imagepicker.widget.SuperCheckBox;
import com.melrinia.util.FinalHttp;
import com.melrinia.view.TopBar;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class ChangeNoteCheckActivity extends BaseActivity implements TopBar.ActionClickListener {

    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.cb_agree)
    SuperCheckBox cbAgree;
    @BindView(R.id.btn_agree)
    Button btnAgree;
    @BindView(R.id.rl_agree)
    RelativeLayout rlAgree;
    private Intent intent;
    private String mUrl;
    private HashMap<String, String> map;
    private TextView bar_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_check_notes);
        ButterKnife.bind(this);
        mTopBar.setOnActionClickListener(this);
        bar_title = (TextView) mTopBar.findViewById(R.id.bar_title);
        bar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21. It lets an https page load http images but
        // not http scripts.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mWebView.loadUrl(mUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog shows on every page start, including links followed inside the page,
                // and each finish closes it.
                FinalHttp.get().showDialog(true, "数据加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                FinalHttp.get().closeDialog();
                // The WebView is made visible once the first page finishes, so until then it stays
                // as the layout sets it.
                mWebView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void eventExit(EventExit eventExit) {
        finish();
    }

    @Override
    public void onActionClick(View v, int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.btn_agree)
    public void onViewClicked() {
        // The request goes out only when the box is checked; otherwise a toast asks the user to
        // check it first.
        if (cbAgree.isChecked()) {
            agree();
        } else {
            ToastUtils.show(this, "请您先勾选同意!");
        }
    }

    private void agree() {
        // A new empty map is built for each request, so saveDisclaimer is sent no parameters.
        map = new HashMap<>();
        FinalHttp.with(ApiService.class).saveDisclaimer(map).compose(FinalHttp.<AgreeResult>progress(false)).subscribe(new Subscriber<AgreeResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show(ChangeNoteCheckActivity.this, throwable.getMessage());
            }

            @Override
            public void onNext(AgreeResult result) {
                if (result.getStatus() == 0) {
                    // Status 0 with an isAgree other than 1 leaves the screen as it is, with no
                    // message.
                    if (result.getData().getIsAgree() == 1) {
                        // finish() only marks this screen to close, so the following startActivity
                        // still runs and ChangeActivity replaces it in the back stack.
                        finish();
                        startActivity(new Intent(ChangeNoteCheckActivity.this, ChangeActivity.class));
                    }
                } else {
                    ToastUtils.show(ChangeNoteCheckActivity.this, result.getMessage());
                }
            }
        });
    }
}
