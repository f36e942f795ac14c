/*
 * Account screen fragment that shows who is signed in and opens the account-related screens.
 * onCreateView binds the views, keeps the host activity as a callback and subscribes to EventBus.
 * Each onResume redraws the user header and asks the server whether the user holds a monthly card.
 * The answer is saved under "key_hasnovelcard", and a tap on the monthly block reads that saved
 * value to pick a screen. Most taps first check App.get().getUser_2() and send a signed-out user
 * to LoginActivity. onDestroy ends the EventBus subscription and drops the callback.
 */
package com.melrinia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryNovelVip;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.AboutActivity;
import com.melrinia.activity.FeedbackActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.MyMonthlyActivity;
import com.melrinia.activity.MyMonthlyNocardActivity;
import com.melrinia.activity.OrderActivity;
import com.melrinia.activity.ProfileActivity;
import com.melrinia.activity.SettingActivity;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.Channel;
import com.melrinia.bean.User;
import com.melrinia.bean.WebConfig;
import com.melrinia.bean.help.Template;
import com.melrinia.event.EventXiaoShuo;
import com.melrinia.event.UserEvent;
import com.melrinia.response.ResMouthCard;
import com.melrinia.util.FinalKit;
import com.melrinia.util.T;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles every clickable row itself through the single onClick dispatcher, which matches on the
 * view id.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    protected RoundedImageView avatar;
    protected TextView gotoLogin;
    protected TextView name;
    protected TextView phone;
    protected TextView profile;
    protected TextView setting;
    protected TextView feedback;
    protected TextView myhotel;
    protected TextView aboutApp;
    protected TextView mMynovel;
    protected TextView version;
    protected TextView mMymonthly;
    /**
     * Tapping this block opens one of two monthly-card screens, chosen by the saved card flag.
     */
    protected LinearLayout mMymonthly_block;
    protected TextView orderAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means layout params from the root element of fragment_login
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_login,null);
        initView(view);
        // Set after initView, and used as the Context by the monthly and novel branches of
        // onClick.
        context = getActivity();
        // The host activity must implement LoginFragmentInterFace, or this cast throws
        // ClassCastException.
        listerner = (LoginFragmentInterFace) getActivity();
        // onCreateView can run again for the same fragment instance, and EventBus throws if a
        // subscriber registers twice, so registration is skipped when it already exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Shown when the user has no monthly card and hidden when a card is found.
     */
    protected TextView mOpenMymonthly;
    /**
     * Mirrors the last saved card flag; onClick re-reads the saved value instead of trusting this
     * field.
     */
    private boolean hasNCard;
    private Context context;

    private void initView(View view) {
        avatar = (RoundedImageView) view.findViewById(R.id.avatar);
        gotoLogin = (TextView) view.findViewById(R.id.goto_login);
        orderAction = (TextView) view.findViewById(R.id.orderAction);
        gotoLogin.setOnClickListener(this);
        orderAction.setOnClickListener(this);
        name = (TextView) view.findViewById(R.id.name);
        phone = (TextView) view.findViewById(R.id.phone);
        profile = (TextView) view.findViewById(R.id.profile);
        profile.setOnClickListener(this);
        setting = (TextView) view.findViewById(R.id.setting);
        setting.setOnClickListener(this);
        feedback = (TextView) view.findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        aboutApp = (TextView) view.findViewById(R.id.about_app);
        aboutApp.setOnClickListener(this);
        version = (TextView) view.findViewById(R.id.version);
        mMymonthly = (TextView) view.findViewById(R.id.mymonthly);
        mMymonthly_block = (LinearLayout) view.findViewById(R.id.mymonthly_block);
        mMymonthly_block.setOnClickListener(this);
        mOpenMymonthly = (TextView) view.findViewById(R.id.mymonthly_open);
        mMynovel = (TextView) view.findViewById(R.id.mynovel);
        mMynovel.setOnClickListener(this);
        myhotel = (TextView) view.findViewById(R.id.myhotel);
        myhotel.setOnClickListener(this);

        // The version label is filled once here, not on each resume.
        FinalKit.fill(version,FinalKit.getVersion());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both steps run on every resume, so returning from login, profile or purchase screens
        // shows fresh data.
        updateUserInfo();
        hasNovelCard();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("LoginFragment","onPause.....");
    }

    /**
     * A non-null user from App.get().getUser_2() means signed in, and every login check in this
     * class uses the same test.
     */
    private void updateUserInfo() {
        User user = App.get().getUser_2();
        if (user != null) {
            // 登录状态 更新用户信息
            gotoLogin.setVisibility(View.GONE);
            name.setVisibility(View.VISIBLE);
            phone.setVisibility(View.VISIBLE);
            name.setText(user.getName());
            String phoneString = user.getPhone();
            // Masks the middle of the number: "13812345678" becomes "138" + "****" + "5678". A
            // 9-digit "123456789" gives "123****89". Anything past index 11 is dropped, and
            // numbers of 7 or fewer characters are shown unmasked.
            if (phoneString.length() > 7) {
                phoneString=phoneString.substring(0, 3) + "****" + phoneString.substring(7, Math.min(11, phoneString.length()));
            }
            phone.setText(phoneString);
            // If the avatar URL fails to load, the error option falls back to the bundled default
            // avatar.
            RequestOptions options = new RequestOptions().error(R.drawable.avatar);
            Glide.with(getActivity()).load(user.getAvatar()).apply(options).into(avatar);
        } else {
            // 未登录状态
            gotoLogin.setVisibility(View.VISIBLE);
            name.setVisibility(View.GONE);
            phone.setVisibility(View.GONE);
            RequestOptions options = new RequestOptions().error(R.drawable.avatar);
            // Loading an empty model replaces any image left from a previous user, and the error
            // option supplies the default avatar.
            Glide.with(getActivity()).load("").apply(options).into(avatar);
        }
    }

    @Override
    public void onClick(View v) {
        // When already signed in, this button is hidden, and isLogin does nothing for a signed-in
        // user.
        if (v.getId() == R.id.goto_login) {
            isLogin(true);
        } else if (v.getId() == R.id.profile) {
            if (isLogin(true))
                startActivity(new Intent(getActivity(), ProfileActivity.class));
        } else if (v.getId() == R.id.setting) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else if (v.getId() == R.id.feedback) {
            if (isLogin(true))
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
        } else if (v.getId() == R.id.myhotel) {
            // Same login gate as isLogin, written inline.
            if (App.get().getUser_2() == null) {
                T.showLong(getActivity(), "请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                // 跳转到我的酒店页面
                Channel channel = App.get().getChannel(Template.HOTEL.getValue());
                // When the app has no channel registered for the hotel template, a bare Channel
                // carrying only that template stands in.
                Channel c = new Channel();
                c.setTemplate(Template.HOTEL.getValue());
                if (channel == null) {
                    channel = c;
                }
                // Opens the hotel detail view directly at its "#/order-list" route.
                App.get().gotoDetail(channel, "", "", new WebConfig("#/order-list", false));
            }
        }else if (v.getId()==R.id.about_app){
            startActivity(new Intent(getActivity(), AboutActivity.class));
        }else if (v.getId()==R.id.mymonthly_block){
            if (App.get().getUser_2() == null) {
                T.showLong(context, "请先登录");
                startActivity(new Intent(context, LoginActivity.class));
            }else{
                // The flag is the one hasNovelCard saved. If that query has not answered yet, the
                // value left by an earlier run is used, or false if none was saved.
                hasNCard = FinalKit.fetchBoolean("key_hasnovelcard",false);
                if (hasNCard){
                    mOpenMymonthly.setVisibility(View.GONE);
                    startActivity(new Intent(context, MyMonthlyActivity.class));
                }else{
                    mOpenMymonthly.setVisibility(View.VISIBLE);
                    startActivity(new Intent(context, MyMonthlyNocardActivity.class));
                }
            }
        }else if (v.getId()==R.id.mynovel){
            if (App.get().getUser_2() == null) {
                T.showLong(context, "请先登录");
                startActivity(new Intent(context, LoginActivity.class));
            }else {
                // NovelOrderFragment is a fragment: OrderActivity hosts it
                startActivity(new Intent(context, OrderActivity.class).putExtra("novel", true));
            }
        }else if (v.getId()==R.id.orderAction){
            if (App.get().getUser_2() == null) {
                T.showLong(getActivity(), "请先登录");
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), OrderActivity.class));
            }
        }
    }

    /**
     * Returns true when signed in. Otherwise it shows the sign-in toast, opens LoginActivity only
     * when isIntent is true, and returns false.
     */
    private boolean isLogin(boolean isIntent) {
        if (App.get().getUser_2() == null) {
            T.showLong(getActivity(), "请先登录");
            if (isIntent)
                startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }



    /**
     * Any UserEvent re-runs only the card query. The name and avatar are refreshed on the next
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logined(UserEvent u) {
        hasNovelCard();
    }


    /**
     * Skipped when signed out, so the saved flag keeps its last value.
     */
    private void hasNovelCard() {
        if (App.get().getUser_2()!=null){
            QueryNovelVip<ResMouthCard> request = new QueryNovelVip<>(getActivity());
            request.start(ResMouthCard.class, new AppCallback<ResMouthCard>() {
                @Override
                public void callback(ResMouthCard bean) {
                    Log.i("LoginFragment",new Gson().toJson(bean));
                    // Only status 0 changes anything. Other statuses, error callbacks and string
                    // callbacks leave the view, the field and the saved flag as they were.
                    if (bean.getStatus()==0){
                        ResMouthCard.DataBean data = bean.getData();
                        // A successful response with null data means the user has no card.
                        if (data==null){
                            mOpenMymonthly.setVisibility(View.VISIBLE);
                            hasNCard = false;
                            FinalKit.putBoolean("key_hasnovelcard",false);
                            Log.i("LoginFragment","未开通状态");
                        }else {
                            mOpenMymonthly.setVisibility(View.GONE);
                            hasNCard = true;
                            // Saving the flag lets a later tap on the monthly block open
                            // MyMonthlyActivity without waiting for a new query.
                            FinalKit.putBoolean("key_hasnovelcard",true);
                            Log.i("LoginFragment","开通状态");
                        }
                    }
                }

                @Override
                public void callbackString(String str) {

                }

                @Override
                public void onError(Exception e) {
                    Log.i("LoginFragment","onError");
                }

                @Override
                public void onErrorcode(Exception e, int status, String msg) {

                }
            });
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroy, so it holds the host only while the fragment
     * is alive.
     */
    private LoginFragmentInterFace listerner;
    /**
     * Lets this fragment ask its host activity to switch to the novel section.
     */
    public interface LoginFragmentInterFace {
        public void gotoNovel();
    }

    /**
     * Runs on the main thread and passes EventXiaoShuo on to the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventXiaoshuo(EventXiaoShuo e) {
        listerner.gotoNovel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in onCreateView, so no further events reach the listener
        // after it is set to null.
        EventBus.getDefault().unregister(this);
        listerner = null;
    }
}
