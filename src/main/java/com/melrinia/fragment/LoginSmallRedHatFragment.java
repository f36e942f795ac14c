/*
 * Phone-number and SMS-code login screen. Tapping get-code starts a 60-second countdown on the
 * button and requests a code. Tapping submit checks the phone, the code and the agreement
 * checkbox, then posts the login through an agent call when App reports being in the train, or
 * through a direct call otherwise. On success both paths set up the game SDK, store the token and
 * user fields through FinalKit, set the accessToken header and VolleyClient.token, post UserEvent,
 * set loggedIn and swap this fragment for SmallHatPayFragment. The shared handler hides the status
 * banner five seconds after each result, and onDestroyView uses loggedIn to decide whether to show
 * the exit dialog.
 */
package com.melrinia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import butterknife.Unbinder;

import com.sylevel.http.proxy.VolleyClient;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.Main2Activity;
import com.melrinia.base.BaseFragment;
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

public class LoginSmallRedHatFragment extends BaseFragment {

    /**
     * These views are injected by ButterKnife.bind in onCreateView, so they are null before that
     * call; onDestroy sets mPhone and mCode back to null.
     */
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.get_code)
    TextView mGetCode;
    @BindView(R.id.submit)
    TextView mSubmit;
    @BindView(R.id.checkbox)
    CheckedTextView mCheckbox;
    @BindView(R.id.message)
    TextView mMessage;
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView.
     */
    Unbinder unbinder;

    private View rootView;
    /**
     * Read from the host activity's intent extra "from" in onViewCreated and null when the extra
     * is absent. The success callbacks call equals on the string literal, so a null value just
     * compares false.
     */
    private String from;
    /**
     * Countdown length in seconds. take(countTime + 1) emits 61 values, from 60 down to 0.
     */
    int countTime = 60;
    /**
     * The running countdown. It is cancelled by stopCountDown and by onDestroyView.
     */
    Subscription subscription;
    /**
     * Set to true only inside a successful login callback; onDestroyView reads it to decide
     * whether to ask about quitting.
     */
    private boolean loggedIn;
    /**
     * Hides mMessage on any message it receives. Callers send what 0 with a 5000 ms delay, so each
     * banner disappears five seconds after it is shown. onDestroy clears any pending messages.
     */
    Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            mMessage.setVisibility(View.INVISIBLE);
            return true;
        }
    });


    /**
     * Cancels the countdown if one is still running, then restores the button's label and
     * clickability. Called when the countdown completes, and when the code request is rejected or
     * fails.
     */
    private void stopCountDown() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        mGetCode.setText("获取验证码");
        mGetCode.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.fragment_smallredhat_login, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The checkbox starts unchecked every time the view is created, so the agreement must be
        // accepted again.
        mCheckbox.setChecked(false);
        from = getActivity().getIntent().getStringExtra("from");
        // The registration is guarded because EventBus throws when the same subscriber registers
        // twice, which a recreated view would otherwise do.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(LoginSmallRedHatFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the banner and drops the pending delayed hide, so the handler does not run after
        // destroy.
        mMessage.setVisibility(View.INVISIBLE);
        handler.removeCallbacksAndMessages(null);
        mPhone = null;
        mCode = null;
    }

    @OnClick({R.id.submit, R.id.get_code, R.id.agreement, R.id.checkbox})
    public void onViewClicked(View view) {
        // Both fields are read and trimmed once before the switch, and every case uses these
        // values.
        String phone = mPhone.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        switch (view.getId()) {
            case R.id.checkbox://勾选或取消勾选协议
                // The click handler flips the checked state itself, because a CheckedTextView does
                // not toggle on click.
                mCheckbox.setChecked(!mCheckbox.isChecked());
                break;
            case R.id.submit://登录

                // Checks run in this order: blank phone, blank code, unchecked agreement. The
                // first one that fails shows its message and returns before any request is made.
                if (StringUtils.isBlank(phone)) {
                    T.showLong(getContext(), "手机号不能为空!");
                    return;
                }
                if (StringUtils.isBlank(code)) {
                    T.showLong(getContext(), "验证码不能为空!");
                    return;
                }
                if (!mCheckbox.isChecked()) {//如果未勾选协议checkbox,toast提示
                    T.showLong(getContext(), "请先同意我们的\n《软件使用须知和免责声明》");
                    return;
                }

                // Sets the accessToken header to an empty value before logging in; the success
                // callbacks then set it to the new token.
                FinalHttp.addHeader("accessToken", "");

                String _url = "https://wifi.12306.cn/wifiapps/authApi/login";
                String loginName = phone == null ? "" : phone;
                String verifyCode = code == null ? "" : code;
                // Fixed login fields sent the same on both paths. returnUser goes as a boolean on
                // the direct call and as its string form on the agent call.
                String password = "123456";
                String regChannel = "3";
                String type = "S";
                boolean returnUser = true;
                String logType = "R-W";
                // Each device field falls back to "" when App returns null, and the MAC is
                // lowercased.
                String logAddress = App.get().getTrainNo() == null ? "" : App.get().getTrainNo();
                String devIp = App.getLocalIpAddress() == null ? "" : App.getLocalIpAddress();
                String devMac = App.get().getDeviceMac() == null ? "" : App.get().getDeviceMac().toLowerCase();
                String devType = Build.MODEL;
                // In the train, the request goes through loginAgent with a parameter map from
                // ToParamUtil, the method "POST" and a progress display with a message. Otherwise
                // login takes the fields as separate arguments. The two success handlers differ
                // only in that the direct path also starts WifiService.
                if (App.get().isInTrain()) {
                    FinalHttp.with(ApiService.class)
                            .loginAgent(_url, ToParamUtil.login2Param(loginName, verifyCode, password, regChannel, type, String.valueOf(returnUser), logType, logAddress, devIp, devMac, devType), "POST")
                            .compose(FinalHttp.progress(true, "正在登录中..."))
                            .subscribe(FinalHttp.get().new Callback<ResultObject<LoginWrap, Object>>() {

                                @Override
                                public void onSuccess(ResultObject<LoginWrap, Object> result) {
                                    // A result code other than SUCCESS only shows the server's
                                    // message, leaving the screen and stored state as they were.
                                    if (result.getCode() == ResultCode.SUCCESS) {
                                        // The SDK setup runs first and reads the user and token
                                        // from the same result that is stored below.
                                        initGameSDK(result);

                                        User user = result.getData().getUser();
                                        App.get().setUser(user);
                                        // The stored token becomes "" when it is blank, while the
                                        // header and VolleyClient.token below receive the raw
                                        // value.
                                        FinalKit.putString("key_token", StringUtils.isBlank(result.getData().getToken()) ? "" : result.getData().getToken());
                                        FinalKit.putFloat("key_expire", result.getData().getExpireAt());
                                        FinalKit.putString("key_user_id", result.getData().getUser().getId());
                                        FinalKit.putString("key_user_Avatar", result.getData().getUser().getAvatar());
                                        FinalKit.putString("key_user_name", result.getData().getUser().getName());

                                        FinalHttp.addHeader("accessToken", result.getData().getToken());
                                        VolleyClient.token = result.getData().getToken();

                                        // UserEvent is posted after App.setUser, so subscribers
                                        // see the new user.
                                        EventBus.getDefault().post(new UserEvent());
                                        if ("PopToMonthCardPlugin".equals(from)) {
                                            EventBus.getDefault().post(new EventPopToMonthCardPlugin());
                                        }

                                        // Main2Activity is started unless the caller passed
                                        // "NovelJuanChapterActivity".
                                        if (!"NovelJuanChapterActivity".equals(from))
                                            startActivity(new Intent(getActivity(), Main2Activity.class));

                                        // loggedIn is set before the replace is committed. When
                                        // this fragment's view is destroyed by the replace,
                                        // onDestroyView then skips the exit dialog.
                                        loggedIn = true;
                                        Fragment fragment = new SmallHatPayFragment();
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        // Replaces whatever fragment is in the R.id.fragment
                                        // container with the pay screen.
                                        transaction.replace(R.id.fragment, fragment);
                                        transaction.commit();
                                    } else {
                                        T.showLong(getContext(), result.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On a network error the banner turns red, a hide is scheduled
                                    // for five seconds later, and the base Callback's error
                                    // handling then runs.
                                    mMessage.setText("登录失败，网络出错，请检查网络！");
                                    mMessage.setVisibility(View.VISIBLE);
                                    mMessage.setTextColor(Color.parseColor("#D45862"));
                                    mMessage.setBackgroundColor(Color.parseColor("#FEE4E6"));
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(0, 5000);
                                    }
                                    super.onError(e);
                                }
                            });
                } else {
                    FinalHttp.with(ApiService.class)
                            .login(_url, loginName, verifyCode, password, regChannel, type, returnUser, logType, logAddress, devIp, devMac, devType)
                            .compose(FinalHttp.progress(true))
                            .subscribe(FinalHttp.get().new Callback<ResultObject<LoginWrap, Object>>() {

                                @Override
                                public void onSuccess(ResultObject<LoginWrap, Object> result) {
                                    if (result.getCode() == ResultCode.SUCCESS) {
                                        initGameSDK(result);

                                        User user = result.getData().getUser();
                                        App.get().setUser(user);
                                        FinalKit.putString("key_token", StringUtils.isBlank(result.getData().getToken()) ? "" : result.getData().getToken());
                                        FinalKit.putFloat("key_expire", result.getData().getExpireAt());
                                        FinalKit.putString("key_user_id", result.getData().getUser().getId());
                                        FinalKit.putString("key_user_Avatar", result.getData().getUser().getAvatar());
                                        FinalKit.putString("key_user_name", result.getData().getUser().getName());

                                        FinalHttp.addHeader("accessToken", result.getData().getToken());
                                        VolleyClient.token = result.getData().getToken();

                                        EventBus.getDefault().post(new UserEvent());
                                        if ("PopToMonthCardPlugin".equals(from)) {
                                            EventBus.getDefault().post(new EventPopToMonthCardPlugin());
                                        }

                                        if (!"NovelJuanChapterActivity".equals(from))
                                            startActivity(new Intent(getActivity(), Main2Activity.class));

                                        // Only the direct path starts WifiService after a
                                        // successful login.
                                        WifiService.start(getContext());
                                        loggedIn = true;

                                        Fragment fragment = new SmallHatPayFragment();
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.fragment, fragment);
                                        transaction.commit();
                                    } else {
                                        T.showLong(getContext(), result.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Same error handling as the agent path, with a slightly
                                    // different message.
                                    mMessage.setText("登录失败，网络环境出错，请检查网络！");
                                    mMessage.setVisibility(View.VISIBLE);
                                    mMessage.setTextColor(Color.parseColor("#D45862"));
                                    mMessage.setBackgroundColor(Color.parseColor("#FEE4E6"));
                                    if (handler != null) {
                                        handler.sendEmptyMessageDelayed(0, 5000);
                                    }
                                    super.onError(e);
                                }
                            });
                }
                break;
            case R.id.get_code://获取验证码
                if (StringUtils.isBlank(phone)) {
                    T.showLong(getContext(), "手机号不能为空!");
                    return;
                }
                // The button is disabled before counting starts, so repeated taps cannot start a
                // second countdown; stopCountDown enables it again.
                mGetCode.setEnabled(false);
                // interval emits 0, 1, 2 and so on every second, starting at once. map turns these
                // into 60, 59, 58 and so on; after three seconds, for example, the label shows 57.
                // take(61) ends the stream after 0, and onCompleted resets the button. The
                // countdown starts before the request is sent, and the failure branches stop it.
                subscription = Observable
                        .interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<Long, Integer>() {
                            @Override
                            public Integer call(Long aLong) {
                                return countTime - aLong.intValue();
                            }
                        })
                        .take(countTime + 1)
                        .subscribe(new Subscriber<Integer>() {
                            @Override
                            public void onCompleted() {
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


                // As with login, the code request goes through the agent call in the train and
                // through the direct call otherwise, with identical result handling.
                String _urlGetcode = "https://wifi.12306.cn/wifiapps/appFrontEnd/v2/user/verifySms";
                if (App.get().isInTrain()) {
                    FinalHttp.with(ApiService.class).fromAgent(_urlGetcode, ToParamUtil.getcode2Param(phone), "POST")
                            .compose(FinalHttp.progress(false))
                            .subscribe(FinalHttp.get().new Callback<ResultObject<Map<String, Long>, Object>>() {
                                @Override
                                public void onSuccess(ResultObject<Map<String, Long>, Object> result) {
                                    // On success the code field takes focus (guarded, since
                                    // onDestroy nulls mCode) and a gold banner names the phone. On
                                    // rejection the countdown stops and the server's message shows
                                    // in red. Either way the banner is hidden five seconds later.
                                    if (result.getCode() == ResultCode.SUCCESS) {
                                        if (mCode != null)
                                            mCode.requestFocus();
                                        mMessage.setVisibility(View.VISIBLE);
                                        mMessage.setText("验证码已发送至 " + phone);
                                        mMessage.setTextColor(Color.parseColor("#BEA064"));
                                        mMessage.setBackgroundColor(Color.parseColor("#FFF6D6"));
                                    } else {
                                        stopCountDown();
                                        mMessage.setText(result.getMsg());
                                        mMessage.setVisibility(View.VISIBLE);
                                        mMessage.setTextColor(Color.parseColor("#D45862"));
                                        mMessage.setBackgroundColor(Color.parseColor("#FEE4E6"));
                                    }
                                    handler.sendEmptyMessageDelayed(0, 5000);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A transport failure stops the countdown and hides the banner
                                    // without scheduling a hide, then defers to the base Callback.
                                    stopCountDown();
                                    mMessage.setVisibility(View.INVISIBLE);
                                    super.onError(e);
                                }
                            });
                } else {
                    FinalHttp.with(ApiService.class).getCode(_urlGetcode, phone)
                            .compose(FinalHttp.progress(false))
                            .subscribe(FinalHttp.get().new Callback<ResultObject<Map<String, Long>, Object>>() {
                                @Override
                                public void onSuccess(ResultObject<Map<String, Long>, Object> result) {
                                    if (result.getCode() == ResultCode.SUCCESS) {
                                        if (mCode != null)
                                            mCode.requestFocus();
                                        mMessage.setVisibility(View.VISIBLE);
                                        mMessage.setText("验证码已发送至 " + phone);
                                        mMessage.setTextColor(Color.parseColor("#BEA064"));
                                        mMessage.setBackgroundColor(Color.parseColor("#FFF6D6"));
                                    } else {
                                        stopCountDown();
                                        mMessage.setText(result.getMsg());
                                        mMessage.setVisibility(View.VISIBLE);
                                        mMessage.setTextColor(Color.parseColor("#D45862"));
                                        mMessage.setBackgroundColor(Color.parseColor("#FEE4E6"));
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
            case R.id.agreement://点击“软件使用须知和免责声明”链接
                // The agreement view is inflated first and handed to PopupUtil. The WebView and OK
                // button are then looked up on that same view after show, so loading the asset
                // page after show still fills the visible popup.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.v_agreement, null);
                PopupUtil.make(getActivity())
                        .setAnimationStyle(R.style.Animations_PopUpMenu_Fade)
                        .setGravity(Gravity.CENTER)
                        .setFillType(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentView(v)
                        .show();

                ((WebView) v.findViewById(R.id.web_view)).loadUrl("file:///android_asset/agreement.html");
                v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming the agreement checks the box, which satisfies the submit
                        // check, then closes the popup.
                        mCheckbox.setChecked(true);
                        PopupUtil.close();
                    }
                });
                break;
        }
    }

    /**
     * Closes the popup opened through PopupUtil, the same as the OK button in the agreement view.
     */
    public void onAgreementClose(View view) {
        PopupUtil.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown so it stops updating the button once the view is gone.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        // While the device is on the train Wi-Fi, leaving this screen without logging in asks
        // whether to quit.
        // Confirming stops WifiService, broadcasts EventExit and then kills the process, so
        // nothing runs after killProcess.
        if (!loggedIn && WifiService.wifiState.CRNeT_WiFi) {
            MyDialog dialog = new MyDialog(getContext());
            dialog.setMessage("高铁Wi-Fi环境不登录将无法使用APP，是否退出？");
            dialog.setOkListener(new MyDialog.OkListener() {
                @Override
                public void ok() {
                    WifiService.stop(getContext());
                    EventBus.getDefault().post(new EventExit());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            dialog.show();
        } else {
            super.onDestroyView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
    }

    /**
     * Builds one DBTUserInfo from the user id, token, expiry, name and avatar. It starts the SDK
     * with the application context, sets the local and network base URLs for games, then passes
     * the same user info to updateUserInfo. Called at the start of each successful login, before
     * anything is stored.
     */
    private void initGameSDK(ResultObject<LoginWrap, Object> result) {
        DBTUserInfo dbtUserInfo = new DBTUserInfo(result.getData().getUser().getId(), result.getData().getToken(), result.getData().getExpireAt(), result.getData().getUser().getName(), result.getData().getUser().getAvatar());
        DBTGameSDK.getInstance().initSDK(getActivity().getApplication().getApplicationContext(), dbtUserInfo);
        String localUrl = "http://portal.12306wifi.cn/cms/resources/games/";
        String netUrl = "https://eximages.12306.cn/wificloud/resources/public/12306app/games/";
        DBTGameSDK.getInstance().setGameUrl(localUrl, netUrl);
        DBTGameSDK.getInstance().updateUserInfo(dbtUserInfo);
    }
}
