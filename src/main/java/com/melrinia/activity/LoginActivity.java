/*
 * Runs the phone-and-SMS-code login screen. The "get code" button starts a one-second countdown
 * and requests an SMS code, and the submit button validates the input and posts a login. Each
 * request goes through one of two endpoints, chosen by whether the app reports it is on a train. A
 * successful login initializes the game SDK, stores the user and token in several places, posts
 * EventBus events, and picks the next screen from the "from" intent extra. A Handler hides the
 * status banner after each request, and onDestroy unregisters EventBus, stops the countdown and
 * drops pending banner messages.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.sylevel.http.proxy.VolleyClient;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.User;
import com.melrinia.bean.wrap.LoginWrap;
import com.melrinia.event.EventExit;
import com.melrinia.event.EventPopToMonthCardPlugin;
import com.melrinia.event.UserEvent;
import com.melrinia.service.WifiService;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.MyDialog;
import com.melrinia.util.PopupUtil;
import com.melrinia.util.T;
import com.melrinia.util.ToParamUtil;
import com.tallara.traingames.sdk.DBTGameSDK;
import com.tallara.traingames.sdk.DBTUserInfo;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.get_code)
    TextView mGetCode;
    @BindView(R.id.checkbox)
    CheckedTextView mCheckbox;
    @BindView(R.id.message)
    TextView mMessage;
    private String from;
    /**
     * Holds only the latest countdown subscription; each "get code" click overwrites it with a new
     * one.
     */
    Subscription subscription;   //验证码倒计时的订阅

    /**
     * Cancels the countdown if it is still running and restores the button's original label and
     * clickable state. It is called when the countdown completes, when the server rejects an SMS
     * request and when that request fails.
     */
    private void stopCountDown() {
        if (subscription != null) {                                //如果存在
            if (!subscription.isUnsubscribed()) {                  //  且没有取消订阅
                subscription.unsubscribe();                        //  取消订阅
            }
        }
        mGetCode.setText("获取验证码");
        mGetCode.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The agreement box always starts unchecked, so the terms must be accepted again each time
        // this screen opens.
        mCheckbox.setChecked(false);
        // Caller tag that decides what happens after login: "PopToMonthCardPlugin" also posts an
        // extra event, "NovelJuanChapterActivity" skips opening Main2Activity, and any other
        // value, including null, opens it.
        from = getIntent().getStringExtra("from");
        // Registers for EventExit. It is paired with the unregister in onDestroy, so the
        // subscription ends with the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMessage.setVisibility(View.INVISIBLE);
        EventBus.getDefault().unregister(this);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Drops any pending banner-hide message, so the Handler does not touch the views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        mPhone = null;
        mCode = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Start value of the SMS countdown in seconds. It also sets how many ticks are taken
     * (countTime + 1), so changing it changes both the start value and the length.
     */
    int countTime = 60;

    /**
     * Single click handler for four views. It reads the trimmed phone and code on every click,
     * even for the checkbox, because the submit and get-code branches both need them.
     */
    @OnClick({R.id.agreement, R.id.get_code, R.id.checkbox, R.id.submit})
    public void onViewClicked(View view) {
        //手机号
        String phone = mPhone.getText().toString().trim();
        //验证码
        String code = mCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.checkbox:
                // A CheckedTextView does not toggle on its own, so the click flips its state here.
                mCheckbox.setChecked(!mCheckbox.isChecked());
                break;
            case R.id.submit:
                //验证
                if (StringUtils.isBlank(phone)) {
                    T.showLong(getBaseContext(), "手机号不能为空!");
                    return;
                } else if (StringUtils.isBlank(code)) {
                    T.showLong(getBaseContext(), "验证码不能为空!");
                    return;
                } else if (!mCheckbox.isChecked()) {
                    T.showLong(getBaseContext(), "请先同意我们的\n《软件使用须知和免责声明》");
                    return;
                }
                // Sends an empty access token before login, so no earlier session's token goes out
                // with the login request.
                FinalHttp.addHeader("accessToken", "");
                // On a train, login goes through the agent call, which takes a parameter object
                // built by ToParamUtil and "POST". Off the train, the same values go straight to
                // the login call. Null train number, IP or MAC are replaced by empty strings, and
                // the MAC is lower-cased.
                if (App.get().isInTrain()) {
                    FinalHttp.with(ApiService.class).loginAgent("https://wifi.12306.cn/wifiapps/authApi/login", ToParamUtil.login2Param(phone == null ? "" : phone, code == null ? "" : code, "123456", "3", "S", String.valueOf(true), "R-W", App.get().getTrainNo() == null ? "" : App.get().getTrainNo(), App.getLocalIpAddress() == null ? "" : App.getLocalIpAddress(), App.get().getDeviceMac() == null ? "":App.get().getDeviceMac().toLowerCase(), Build.MODEL), "POST")
                            .compose(FinalHttp.progress(true, "正在登录中..."))
                            .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<LoginWrap, Object>>() {
                                @Override
                                public void onSuccess(ResultObject<LoginWrap, Object> result) {
                                    // On success, each copy of the session is updated in order:
                                    // game SDK, App user, push alias, persisted
                                    // token/expiry/id/avatar/name, the FinalHttp header and the
                                    // Volley token. Then listeners are told through UserEvent.
                                    if (result.getCode() == ResultCode.SUCCESS) {
                                        initGameSDK(result);
                                        User user = result.getData().getUser();
                                        App.get().setUser(user);
                                        //设置极光推送的别名
                                        JPushInterface.setAlias(LoginActivity.this, 0, App.get().getUser_2().getId());
                                        //存储token
                                        FinalKit.putString("key_token", StringUtils.isBlank(result.getData().getToken()) ? "" : result.getData().getToken());
                                        // A blank token is persisted as "" here, but the header
                                        // and the Volley token below receive the raw value from
                                        // the response.
                                        FinalKit.putFloat("key_expire", result.getData().getExpireAt());
                                        FinalKit.putString("key_user_id", result.getData().getUser().getId());
                                        FinalKit.putString("key_user_Avatar", result.getData().getUser().getAvatar());
                                        FinalKit.putString("key_user_name", result.getData().getUser().getName());
                                        FinalHttp.addHeader("accessToken", result.getData().getToken());
                                        //给Volley添加token
                                        VolleyClient.token = result.getData().getToken();
                                        //通知有用户登录
                                        EventBus.getDefault().post(new UserEvent());
                                        // Both follow-ups run independently: a caller tagged
                                        // PopToMonthCardPlugin gets the event and also gets
                                        // Main2Activity, because the second check only excludes
                                        // NovelJuanChapterActivity.
                                        if ("PopToMonthCardPlugin".equals(from)) {
                                            EventBus.getDefault().post(new EventPopToMonthCardPlugin());
                                        }
                                        if (!"NovelJuanChapterActivity".equals(from)) {
                                            startActivity(new Intent(LoginActivity.this, Main2Activity.class));
                                        }
                                        // Starts the Wi-Fi service after every successful login,
                                        // and then the screen closes.
                                        WifiService.start(LoginActivity.this);
                                        finish();
                                    } else {
                                        // A reply that arrives but has a non-success code shows
                                        // the server's message, and the user stays on this screen
                                        // to retry.
                                        T.showLong(getBaseContext(), result.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Network failure shows the banner. The Handler message queued
                                    // below hides it 5000 ms later, and super.onError then runs
                                    // the shared callback's own error handling.
                                    mMessage.setText("登录失败，网络出错，请检查网络！");
                                    mMessage.setVisibility(View.VISIBLE);
                                    mMessage.setTextColor(Color.parseColor("#ffffff"));
                                    mMessage.setBackgroundColor(Color.parseColor("#5E99FF"));
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(0, 5000);
                                    }
                                    super.onError(e);
                                }
                            });
                } else {
                    // Off-train variant. It passes the same values as typed arguments instead of a
                    // parameter object, and its progress call has no message. Its success path
                    // matches the branch above step for step.
                    FinalHttp.with(ApiService.class).login("https://wifi.12306.cn/wifiapps/authApi/login", phone, code, "123456", "3", "S", true, "R-W", App.get().getTrainNo() == null ? "" : App.get().getTrainNo(), App.getLocalIpAddress() == null ? "" : App.getLocalIpAddress(), App.get().getDeviceMac() == null ? "":App.get().getDeviceMac().toLowerCase(), Build.MODEL)
                            .compose(FinalHttp.progress(true))
                            .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<LoginWrap, Object>>() {
                                @Override
                                public void onSuccess(ResultObject<LoginWrap, Object> result) {
                                    if (result.getCode() == ResultCode.SUCCESS) {
                                        initGameSDK(result);
                                        User user = result.getData().getUser();
                                        App.get().setUser(user);
                                        //设置极光推送的别名
                                        JPushInterface.setAlias(LoginActivity.this, 0, App.get().getUser_2().getId());
                                        //存储token
                                        FinalKit.putString("key_token", StringUtils.isBlank(result.getData().getToken()) ? "" : result.getData().getToken());
                                        FinalKit.putFloat("key_expire", result.getData().getExpireAt());
                                        FinalKit.putString("key_user_id", result.getData().getUser().getId());
                                        FinalKit.putString("key_user_Avatar", result.getData().getUser().getAvatar());
                                        FinalKit.putString("key_user_name", result.getData().getUser().getName());
                                        FinalHttp.addHeader("accessToken", result.getData().getToken());
                                        //给Volley添加token
                                        VolleyClient.token = result.getData().getToken();
                                        //通知有用户登录
                                        EventBus.getDefault().post(new UserEvent());
                                        if ("PopToMonthCardPlugin".equals(from)) {
                                            EventBus.getDefault().post(new EventPopToMonthCardPlugin());
                                        }
                                        if (!"NovelJuanChapterActivity".equals(from)) {
                                            startActivity(new Intent(LoginActivity.this, Main2Activity.class));
                                        }
                                        WifiService.start(LoginActivity.this);
                                        finish();
                                    } else {
                                        T.showLong(getBaseContext(), result.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The banner text differs slightly from the on-train failure
                                    // text. Hiding and super.onError work the same.
                                    mMessage.setText("登录失败，网络环境出错，请检查网络！");
                                    mMessage.setVisibility(View.VISIBLE);
                                    mMessage.setTextColor(Color.parseColor("#ffffff"));
                                    mMessage.setBackgroundColor(Color.parseColor("#5E99FF"));
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(0, 5000);
                                    }
                                    super.onError(e);
                                }
                            });
                }
                break;
            // Only the phone is checked here, because the code and agreement are needed only at
            // submit.
            case R.id.get_code:
                //验证
                if (StringUtils.isBlank(phone)) {
                    T.showLong(getBaseContext(), "手机号不能为空!");
                    return;
                }
                // The button stays disabled until stopCountDown runs, so the user cannot start a
                // second countdown while one is active.
                mGetCode.setEnabled(false);
                // interval emits 0, 1, 2… starting at once. The map turns tick t into countTime -
                // t, and take(countTime + 1) stops after 61 items. So the label shows 60, 59, … 0
                // over about 60 seconds, then onCompleted resets the button.
                subscription = Observable.interval(0, 1, TimeUnit.SECONDS)     //0延时，1秒间隔，时间单位
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<Long, Integer>() {                          //对Observable发射的每一项数据应用一个函数，执行变换操作。
                            @Override
                            public Integer call(Long time) {
                                return countTime - time.intValue();
                            }
                        })
                        .take(countTime + 1)    //只发射前 countTime + 1 项数据
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onCompleted() {
                                // Natural end of the countdown: it resets the label and re-enables
                                // the button.
                                stopCountDown();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Integer integer) {
                                mGetCode.setText("重新获取(" + integer + "S)");
                            }
                        });
                // The SMS request starts right after the countdown, so the timer runs even if the
                // request later fails. The failure paths stop it again. The endpoint choice
                // mirrors the login branch.
                if (App.get().isInTrain()) {
                    FinalHttp.with(ApiService.class).fromAgent("https://wifi.12306.cn/wifiapps/appFrontEnd/v2/user/verifySms", ToParamUtil.getcode2Param(phone), "POST")
                            .compose(FinalHttp.progress(false))
                            .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<Map<String, Long>, Object>>() {
                                @Override
                                public void onSuccess(ResultObject<Map<String, Long>, Object> result) {
                                    // On success, focus moves to the code field and the banner
                                    // shows the phone the code was sent to. The mCode null check
                                    // covers the field being cleared in onDestroy.
                                    if (result.getCode() == ResultCode.SUCCESS) {
                                        if (mCode != null) {
                                            mCode.requestFocus();
                                        }
                                        mMessage.setVisibility(View.VISIBLE);
                                        mMessage.setText("验证码已发送至 " + phone);
                                        mMessage.setTextColor(Color.parseColor("#ffffff"));
                                        mMessage.setBackgroundColor(Color.parseColor("#5E99FF"));
                                    } else {
                                        // When the server rejects the request, the countdown is
                                        // cancelled so the user can ask again at once, and the
                                        // server's message is shown.
                                        stopCountDown();
                                        mMessage.setText(result.getMsg());
                                        mMessage.setVisibility(View.VISIBLE);
                                        mMessage.setTextColor(Color.parseColor("#ffffff"));
                                        mMessage.setBackgroundColor(Color.parseColor("#5E99FF"));
                                    }
                                    // Both outcomes queue the same 5-second hide of the banner.
                                    handler.sendEmptyMessageDelayed(0, 5000);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On a network error the countdown is reset and the banner is
                                    // hidden rather than shown, so super.onError's handling is the
                                    // only feedback.
                                    stopCountDown();
                                    mMessage.setVisibility(View.INVISIBLE);
                                    super.onError(e);
                                }
                            });
                } else {
                    // Off-train variant that passes the phone directly. Its callbacks match the
                    // branch above.
                    FinalHttp.with(ApiService.class).getCode("https://wifi.12306.cn/wifiapps/appFrontEnd/v2/user/verifySms", phone)
                            .compose(FinalHttp.progress(false))
                            .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<Map<String, Long>, Object>>() {
                                @Override
                                public void onSuccess(ResultObject<Map<String, Long>, Object> result) {
                                    if (result.getCode() == ResultCode.SUCCESS) {
                                        if (mCode != null) {
                                            mCode.requestFocus();
                                        }
                                        mMessage.setVisibility(View.VISIBLE);
                                        mMessage.setText("验证码已发送至 " + phone);
                                        mMessage.setTextColor(Color.parseColor("#ffffff"));
                                        mMessage.setBackgroundColor(Color.parseColor("#5E99FF"));
                                    } else {
                                        stopCountDown();
                                        mMessage.setText(result.getMsg());
                                        mMessage.setVisibility(View.VISIBLE);
                                        mMessage.setTextColor(Color.parseColor("#ffffff"));
                                        mMessage.setBackgroundColor(Color.parseColor("#5E99FF"));
                                    }
                                    handler.sendEmptyMessageDelayed(0, 5000);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    stopCountDown();
                                    mMessage.setVisibility(View.INVISIBLE);
                                    super.onError(e);
                                }
                            });
                }
                break;
            case R.id.agreement:
                // The agreement popup is inflated with no parent, and PopupUtil sizes and centers
                // it. Its WebView shows a local asset page.
                View v = LayoutInflater.from(this).inflate(R.layout.v_agreement, null);
                PopupUtil.make(this).setAnimationStyle(R.style.Animations_PopUpMenu_Fade).setGravity(Gravity.CENTER).setFillType(ViewGroup.LayoutParams.WRAP_CONTENT).setContentView(v).show();
                WebView view1 = (WebView) v.findViewById(R.id.web_view);
                view1.loadUrl("file:///android_asset/agreement.html");
                v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming the popup checks the agreement box as well as closing it, so
                        // reading the terms counts as accepting them.
                        mCheckbox.setChecked(true);
                        PopupUtil.close();
                    }
                });
                break;
        }
    }

    /**
     * Public method taking a View that closes whatever popup PopupUtil is showing.
     */
    public void onAgreementClose(View view) {
        PopupUtil.close();
    }

    @Override
    public void onBackPressed() {
        // When the flag on WifiService.wifiState is set, back does not simply leave. A dialog asks
        // whether to quit the whole app instead.
        if (WifiService.wifiState.CRNeT_WiFi) {
            MyDialog dialog = new MyDialog(this);
            dialog.setMessage("高铁Wi-Fi环境不登录将无法使用APP，是否退出？");
            dialog.setOkListener(new MyDialog.OkListener() {
                @Override
                public void ok() {
                    WifiService.stop(LoginActivity.this);
                    // EventExit goes to every registered subscriber, including eventExit in this
                    // class. The explicit finish and the process kill then end the app.
                    EventBus.getDefault().post(new EventExit());
                    finish();
                    Process.killProcess(Process.myPid());
                }
            });
            dialog.show();
        } else {
            // Without the flag, back behaves as usual and returns to the previous screen.
            super.onBackPressed();
        }
    }

    /**
     * Closes this screen when any part of the app posts EventExit. The delivery is on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        finish();
    }

    /**
     * Handles every message the same way, ignoring what or arg values: any message hides the
     * status banner. It is only fed delayed empty messages for the 5-second auto-hide.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mMessage.setVisibility(View.INVISIBLE);
            return true;
        }
    });

    /**
     * Builds one user-info object from the login reply's user id, token, expiry, name and avatar.
     * It initializes the game SDK with the application context, sets its two game base URLs, and
     * pushes the same user info again through updateUserInfo.
     */
    private void initGameSDK(ResultObject<LoginWrap, Object> result) {
        DBTUserInfo dbtUserInfo = new DBTUserInfo(result.getData().getUser().getId(), result.getData().getToken(), result.getData().getExpireAt(), result.getData().getUser().getName(), result.getData().getUser().getAvatar());
        DBTGameSDK.getInstance().initSDK(getApplication().getApplicationContext(), dbtUserInfo);
        String localUrl;//本地地址url
        String netUrl;//线上地址url
        netUrl = "https://eximages.12306.cn/wificloud/resources/public/12306app/games/";
        localUrl = "http://portal.12306wifi.cn/cms/resources/games/";
        DBTGameSDK.getInstance().setGameUrl(localUrl, netUrl);
        DBTGameSDK.getInstance().updateUserInfo(dbtUserInfo);
    }

}
