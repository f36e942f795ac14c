/*
 * Shows and edits the signed-in user's profile: name, gender, birthday with its derived
 * constellation, phone and avatar. onCreate binds the views, fills them from the cached user
 * through initInfo, then queryUserInfo fetches the server copy, caches it, passes it to the game
 * SDK and fills the views again. Edits made in dialogs and pickers are held only in the views'
 * text and tags until the top bar action calls onSubmit, which reads them back and sends them; a
 * new avatar is instead uploaded straight from onActivityResult. Logout clears the stored
 * credentials and opens the login screen, with an extra network call first when the app reports
 * being in the train.
 */
package com.melrinia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.collect.Lists;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.User;
import com.melrinia.bean.help.Gender;
import com.melrinia.bean.wrap.LoginWrap;
import com.melrinia.event.EventExit;
import com.melrinia.event.UserEvent;
import com.melrinia.imagepicker.ImagePicker;
import com.melrinia.imagepicker.activity.AlbumActivity;
import com.melrinia.imagepicker.bean.ImageItem;
import com.melrinia.util.Constellation;
import com.melrinia.util.CustomProgressDialog;
import com.melrinia.util.Device;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.T;
import com.melrinia.util.ToParamUtil;
import com.melrinia.view.TopBar;
import com.melrinia.view.WheelPicker;
import com.tallara.traingames.sdk.DBTGameSDK;
import com.tallara.traingames.sdk.DBTUserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

/**
 * Implements the TopBar action listener so the bar's action button can submit the edited profile.
 */
public class ProfileActivity extends FragmentActivity implements TopBar.ActionClickListener {
    @BindView(R.id.top_bar)
    TopBar mTopBar;

    @BindView(R.id.avatar)
    RoundedImageView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.gender)
    TextView mGender;
    @BindView(R.id.birthday)
    TextView mBirthday;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.constellation)
    TextView mConstellation;

    @BindView(R.id.logout)
    TextView mLogout;

    private boolean editable = false;
    private CustomProgressDialog dialog = null;

    /**
     * Placeholder used both as the birthday text and as its tag when there is no birthday;
     * onSubmit compares against it to send an empty birthday and an age of 0.
     */
    private static final String BIRTH = "未设定";
    /**
     * Placeholder used as both the gender text and its tag when the user has no gender; onSubmit
     * then sends an empty gender.
     */
    private static final String GENDER = "未选择";
    /**
     * Shared formatter for birthday text; onSubmit later strips the dashes, so 1990-05-20 becomes
     * 19900520 in the request.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must come after setContentView, because it looks up the views in that layout,
        // and before mTopBar is used on the next line.
        ButterKnife.bind(this);

        mTopBar.setOnActionClickListener(this);
        // Cached values are shown at once; the asynchronous query below calls initInfo again when
        // the server answers.
        initInfo();
        queryUserInfo();
        // 注册事件
        EventBus.getDefault().register(this);
    }

    //初始化界面
    private void initInfo() {
        // Without a cached user nothing is filled, so the gender and birthday tags stay null; the
        // birthday picker and onSubmit both check for that.
        User user = App.get().getUser_2();
        if (user != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.avatar)
                    .error(R.drawable.avatar);


            if (user.getAvatar() != null) {
                Glide.with(this)
                        .load(user.getAvatar())
                        .apply(options)
                        .into(mAvatar);
            }

            // The tag holds the server value that onSubmit sends, and the text holds the display
            // name; any value other than male or female is treated as OTHER.
            if (user.getGender() != null) {
                String genderString = "";
                String genderTag = "";
                if (user.getGender().equals(Gender.MALE.getValue())) {
                    genderString = Gender.MALE.toString();
                    genderTag = Gender.MALE.getValue();
                } else if (user.getGender().equals(Gender.FEMALE.getValue())) {
                    genderString = Gender.FEMALE.toString();
                    genderTag = Gender.FEMALE.getValue();
                } else {
                    genderString = Gender.OTHER.toString();
                    genderTag = Gender.OTHER.getValue();
                }
                mGender.setTag(genderTag);
                mGender.setText(genderString);
            } else {
                mGender.setTag(GENDER);
                mGender.setText(GENDER);
            }

            if (user.getBirthday() != null) {
                // The tag keeps the Date itself so the birthday picker can start from it and
                // onSubmit can compute the age.
                mBirthday.setTag(user.getBirthday());
                mBirthday.setText(dateFormat.format(user.getBirthday()));
            } else {
                mBirthday.setTag(BIRTH);
                mBirthday.setText(BIRTH);
            }

            // The constellation stays blank when there is no birthday; otherwise it is derived
            // from the birthday date.
            if (user.getBirthday() == null || user.getBirthday().toString().equals(BIRTH)) {
                mConstellation.setText("");
            } else {
                mConstellation.setText(Constellation.getConstellation(user.getBirthday()));
            }

            // Null name and phone are shown as empty strings, and onSubmit sends that text
            // unchanged.
            mName.setText(user.getName() == null ? "" : user.getName());
            mPhone.setText(user.getPhone() == null ? "" : user.getPhone());
        }
    }


    @Override
    public void onActionClick(View v, int position) {
        // Every top bar action submits; the view and position are ignored.
        onSubmit();
    }

    /**
     * Each bound view opens its own editor; changes stay local until onSubmit, except the avatar,
     * which uploads as soon as an image is chosen.
     */
    @OnClick({R.id.avatar, R.id.name, R.id.gender, R.id.birthday, R.id.logout, R.id.constellation, R.id.phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                Intent intent = new Intent();
                intent.setClass(this, AlbumActivity.class);
                // The shared ImagePicker is set up before the album starts: one image, cropped to
                // a 500 by 500 output.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setMultiMode(false);
                imagePicker.setCrop(true);
                imagePicker.setOutPutX(500);
                imagePicker.setOutPutY(500);
                // Request code 444 is the one onActivityResult matches to show and upload the
                // chosen image.
                startActivityForResult(intent, 444);
                // Clearing the stored path means uploadMyPhoto cannot resend an older image if no
                // new one is returned.
                imgPath = "";
                break;

            case R.id.name:
                final EditText et = new EditText(ProfileActivity.this);
                // The old name is kept so that any rejected input puts it back in the view.
                final String oldName = mName.getText().toString();
                et.setText(oldName);
                new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    //点击对话框上的“确定”按钮之后的响应动作，如果没有该名称则输入，或者输入不合法则不修改，否则修改
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checks run in order: empty, more than 12 characters, then forbidden
                        // characters; only a name that passes all three replaces the view text,
                        // and nothing is sent until submit.
                        if (et.getText().length() < 1) {//输入不合法
                            Toast.makeText(ProfileActivity.this, "请输入一个有效的昵称，谢谢~~", Toast.LENGTH_SHORT).show();
                            mName.setText(oldName + "");
                        } else if (et.getText().length() > 12) {
                            Toast.makeText(ProfileActivity.this, "请输入12个字以内的昵称，谢谢~~", Toast.LENGTH_SHORT).show();
                            mName.setText(oldName + "");
                        } else if (FinalKit.filter(et.getText().toString())) {
                            T.showLong(getBaseContext(), "昵称不能包含(空格,双引号,#,<,>,反斜杠,^,`,{,},|)等特殊字符");
                            mName.setText(oldName + "");
                        } else {
                            mName.setText(et.getText());//输入合法，修改名称
                        }
                    }
                }).setNegativeButton("取消", null)
                        .setTitle("修改昵称").setView(et).show();
                break;

            case R.id.gender:
                // A single-level wheel whose provider always offers the same three Gender values.
                WheelPicker.with(1, new WheelPicker.Provider() {
                    @Override
                    public void provide(int level, Object father, WheelPicker wheelPicker) {
                        wheelPicker.setData(Lists.newArrayList(new Gender[]{Gender.MALE, Gender.FEMALE, Gender.OTHER}));
                    }
                })
                        .setTitle("选择性别")
                        .setCallback(new WheelPicker.Callback<Gender>() {
                            @Override
                            public void onResult(List<Gender> result) {
                                // An empty result leaves the current gender untouched.
                                if (!result.isEmpty()) {
                                    Gender value = result.get(0);
                                    // As in initInfo, the tag gets the value to send and the text
                                    // gets the label to show.
                                    mGender.setTag(value.getValue());
                                    mGender.setText(value.toString());
                                }
                            }
                        })
                        .setDefault(Lists.newArrayList(mGender.getText()))
                        .show();
                break;

            case R.id.birthday:

                // Today's date is the default whenever the tag is not a Date, which covers both
                // null and the placeholder text.
                Date date = new Date();
                // The tag stays null until initInfo sets it, which it only does when a cached
                // user exists.
                if (mBirthday.getTag() instanceof Date) {
                    date = (Date) mBirthday.getTag();
                }

                Calendar startDate = Calendar.getInstance();
                // Calendar months start at 0, so this is 1 January 1900; the end of the range is
                // now, so no future date can be chosen.
                startDate.set(1900, 0, 1);
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(date);

                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A picked date sets the tag, the formatted text and the recomputed
                        // constellation all together, keeping them in step for onSubmit.
                        mBirthday.setTag(date);
                        mBirthday.setText(dateFormat.format(date));
                        mConstellation.setText(Constellation.getConstellation(date));
                    }
                })
                        .setRangDate(startDate, Calendar.getInstance())
                        .setDate(selectedDate)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setTitleSize(14)
                        .setTitleText("选择生日")
                        .setOutSideCancelable(false)
                        .isCyclic(false)
                        .setTitleColor(Color.parseColor("#B6B6B6"))//标题文字颜色
                        .setSubmitColor(Color.parseColor("#B3B3B3"))//确定按钮文字颜色
                        .setCancelColor(Color.parseColor("#B3B3B3"))//取消按钮文字颜色
                        .setTitleBgColor(0xFFFFFFFF)
                        .setBgColor(0xFFFFFFFF)
                        .setDate(selectedDate)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .build();
                pvTime.show();
                break;

            case R.id.logout:
                new AlertDialog.Builder(this)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                                // The URL and the token-based parameter are only used by the
                                // in-train path below.
                                final String url="https://wifi.12306.cn/wifiapps/authApi/logout";
                                String param= ToParamUtil.logout2Param(App.get().getToken());


                                // The in-train state decides the logout path: two chained calls
                                // when in the train, a single token logout otherwise.
                                final boolean inCar = App.get().isInTrain();//在车上走接口退出，否则走正常退出
                                String phone;
                                // With no cached user the phone is sent as an empty string.
                                if (App.get().getUser_2() == null || App.get().getUser_2().getPhone() == null) {
                                    phone = "";
                                } else {
                                    phone = App.get().getUser_2().getPhone();
                                }
                                String mac;
                                // A MAC such as aa:bb:cc:dd:ee:ff is sent as AABBCCDDEEFF; a null
                                // MAC or IP is sent as an empty string.
                                if (Device.getMac(getApplicationContext()) == null) {
                                    mac = "";
                                } else {
                                    mac = Device.getMac(getApplicationContext()).toUpperCase().replace(":", "");
                                }
                                String ip;
                                if (App.getLocalIpAddress() == null) {
                                    ip = "";
                                } else {
                                    ip = App.getLocalIpAddress();
                                }

                                if (inCar) {
                                    // The inner function below reads these final copies when it
                                    // builds the second request.
                                    final String phoneCopy = phone;
                                    final String macCopy = mac;
                                    final String ipCopy = ip;
                                    //做退网处理
                                    FinalHttp.with(ApiService.class).fromAgent(url,param,"POST")
                                            .flatMap(new Func1<ResultObject<Object, Object>, Observable<?>>() {
                                        @Override
                                        public Observable<?> call(ResultObject<Object, Object> response) {
                                            return FinalHttp.with(ApiService.class).offInterNet(phoneCopy, macCopy, ipCopy);
                                        }
                                    }).compose(FinalHttp.progress(true, "正在退出..."))
                                            .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject>() {
                                                @Override
                                                public void onSuccess(ResultObject result) {
                                                    // On success the stored user, token and expiry keys
                                                    // are removed, the accessToken header is blanked and
                                                    // the cached user is cleared, so later requests and
                                                    // screens see no login.
                                                    if (result.getCode() == ResultCode.SUCCESS) {
                                                        FinalKit.remove("key_user");
                                                        FinalKit.remove("key_token");
                                                        FinalKit.remove("key_expire");
                                                        FinalHttp.addHeader("accessToken", "");
                                                        App.get().setUser(null);

                                                        //退出登录后取消jpush别名绑定
                                                        JPushInterface.deleteAlias(ProfileActivity.this, 0);

                                                        Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                                                        // CLEAR_TOP closes every activity above
                                                        // LoginActivity when it is already in the stack.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                        // UserEvent is posted so subscribers that show user
                                                        // data can refresh after the cached user was
                                                        // cleared.
                                                        EventBus.getDefault().post(new UserEvent());
                                                    } else {
                                                        T.showLong(getBaseContext(), "退出失败..请检查网络..\n" + result.getMsg());
                                                    }
                                                }
                                            });
                                } else {
                                    // Outside the train only the token logout is called; its
                                    // success does the same cleanup as above.
                                    FinalHttp.with(ApiService.class).logout(App.get().getToken()).compose(FinalHttp.progress(true, "正在退出..."))
                                            .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject>() {
                                                @Override
                                                public void onSuccess(ResultObject result) {
                                                    if (result.getCode() == ResultCode.SUCCESS) {
                                                        FinalKit.remove("key_user");
                                                        FinalKit.remove("key_token");
                                                        FinalKit.remove("key_expire");
                                                        FinalHttp.addHeader("accessToken", "");
                                                        App.get().setUser(null);

                                                        Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        finish();
                                                        EventBus.getDefault().post(new UserEvent());
                                                    } else {
                                                        T.showLong(getBaseContext(), "退出失败..请检查网络..\n" + result.getMsg());
                                                    }
                                                }
                                            });

                                }
                            }
                        })
                        .setMessage("确认退出登录?")
                        .setNegativeButton("取消", null)
                        .show();
                break;
        }
    }


    /**
     * Calls only offInterNet and, on success, runs the same cleanup and move to the login screen
     * as the logout paths; unlike them, it also shows a toast when the request fails.
     */
    private void cutInternet(String phone, String mac, String ip) {
        Log.e("Logout", "phone:" + phone);
        Log.e("Logout", "mac:" + mac);
        Log.e("Logout", "ip:" + ip);
        FinalHttp.with(ApiService.class).offInterNet(phone, mac, ip).compose(FinalHttp.progress(true, "正在退出..."))
                .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(ResultObject result) {
                        if (result.getCode() == ResultCode.SUCCESS) {
                            FinalKit.remove("key_user");
                            FinalKit.remove("key_token");
                            FinalKit.remove("key_expire");
                            FinalHttp.addHeader("accessToken", "");
                            App.get().setUser(null);

                            Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            EventBus.getDefault().post(new UserEvent());
                        } else {
                            T.showLong(getBaseContext(), "退出失败..请检查网络..\n" + result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showLong(getBaseContext(), "退出失败..请检查网络..\n" + e.getMessage());
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 没有返回数据或选择失败时不做任何处理，即不修改用户头像
        if (data != null && (resultCode == Activity.RESULT_OK || resultCode == 1004)) {
            // Multi mode is off, so only the first item of the returned list is used.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            String path = images.get(0).path;
            // The path goes into the static field because uploadMyPhoto reads it from there.
            imgPath = images.get(0).path;
            switch (requestCode) {
                case 444:
                    // The chosen image is shown at once, before the upload result is known.
                    Glide.with(getBaseContext())
                            .load(path)
                            .into(mAvatar);
                    uploadMyPhoto();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 编辑模式，确认更改信息到服务器
     */
    private void onSubmit() {
        // The name is passed twice to the request, filling its first two arguments.
        String name = mName.getText().toString();
        int age = 0;
        // The tag is null when no user was cached and the placeholder when there is no birthday;
        // both give age 0.
        if (mBirthday.getTag() != null) {
            if (!mBirthday.getTag().equals(BIRTH)){
                // Age is just the difference of the year fields, so a birth in December checked in
                // January of a year 24 years later gives 24.
                age = new Date().getYear()- ((Date)mBirthday.getTag()).getYear() ;
            }
        }

        String gender = "";
        // The gender tag is null until initInfo sets it.
        if (mGender.getTag() != null && !mGender.getTag().equals(GENDER)) {
            gender = mGender.getTag().toString();
        }

        String birthday = "";
        // The birthday is sent without dashes, or as an empty string while the placeholder is
        // shown.
        if (!mBirthday.getText().toString().equals(BIRTH)) {
            birthday = mBirthday.getText().toString().replace("-", "");
        }
        // The country is always sent as this fixed value.
        String country = "中国";
        String constellation = mConstellation.getText().toString();

        // This parameter string is only logged; the request below passes the same values as
        // separate arguments.
        String param = ToParamUtil.profile2Param(name,name,age,
                gender,birthday,country,constellation,mPhone.getText().toString(),"");

        Log.e("Profile","param:"+param);


        // Both branches send the same update and handle its result the same way.
        final boolean inCar = App.get().isInTrain();
        if (inCar) {
            FinalHttp.with(ApiService.class).updateUser(name, name, age,
                    gender, birthday, country, constellation, mPhone.getText().toString(), "")
                    .compose(FinalHttp.progress(true, "个人信息上传中..."))
                    .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<User, Object>>() {
                        @Override
                        public void onSuccess(ResultObject<User, Object> result) {
                            if (result.getCode() == ResultCode.SUCCESS) {
                                // The server's returned user replaces the cached one, and
                                // UserEvent lets subscribers refresh.
                                App.get().setUser(result.getData());
                                EventBus.getDefault().post(new UserEvent());
                                T.showLong(getBaseContext(), "更改个人信息成功。");
                            } else {
                                T.showLong(getBaseContext(), result.getMsg());
                            }
                        }
                    });
        } else {
            FinalHttp.with(ApiService.class).updateUser(name, name, age,
                    gender, birthday, country, constellation, mPhone.getText().toString(), "")
                    .compose(FinalHttp.progress(true, "个人信息上传中..."))
                    .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<User, Object>>() {
                        @Override
                        public void onSuccess(ResultObject<User, Object> result) {
                            if (result.getCode() == ResultCode.SUCCESS) {
                                App.get().setUser(result.getData());
                                EventBus.getDefault().post(new UserEvent());
                                T.showLong(getBaseContext(), "更改个人信息成功。");
                            } else {
                                T.showLong(getBaseContext(), result.getMsg());
                            }
                        }
                    });
        }

    }

    private void queryUserInfo() {
        // Runs with progress(false), unlike the other calls here, which pass true and a message.
        FinalHttp.with(ApiService.class).getUser().compose(FinalHttp.progress(false))
                .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<User, Object>>() {
                    @Override
                    public void onSuccess(ResultObject<User, Object> result) {
                        if (result.getCode() == ResultCode.SUCCESS) {

                            //获取个人信息成功后，初始化游戏sdk，将用户信息传给游戏sdk
                            DBTUserInfo dbtUserInfo = new DBTUserInfo(result.getData().getId(), App.get().getToken(),
                                    FinalKit.fetchFloat("key_expire", 0).longValue(), result.getData().getName(), result.getData().getAvatar());
                            // The SDK is set up first, then given its game URLs, then updated with
                            // the same user info.
                            DBTGameSDK.getInstance().initSDK(ProfileActivity.this, dbtUserInfo);
                            String localUrl = "http://portal.12306wifi.cn/cms/resources/games/";
                            String netUrl = "https://eximages.12306.cn/wificloud/resources/public/12306app/games/";
                            DBTGameSDK.getInstance().setGameUrl(localUrl, netUrl);
                            DBTGameSDK.getInstance().updateUserInfo(dbtUserInfo);

                            User user = result.getData();
                            // The fresh user is cached before initInfo runs, because initInfo
                            // reads the cache, not the response.
                            App.get().setUser(user);
                            EventBus.getDefault().post(new UserEvent());
                            Log.e("Profile", "获取个人信息成功。");
                            //用最新的用户信息刷新界面
                            initInfo();
                        } else {
                            Log.e("Profile", "" + result.getMsg());
                        }
                    }
                });
    }

    /**
     * Static, so the value is shared by all instances; onActivityResult sets it and a new avatar
     * pick clears it.
     */
    private static String imgPath = "";

    private void uploadMyPhoto() {

        // A non-empty path is uploaded as an image/png request body built from the file.
        if (imgPath != null && !imgPath.equals("")) {

            FinalHttp.with(ApiService.class).upload(RequestBody.create(MediaType.parse("image/png"), new File(imgPath)))
                    .compose(FinalHttp.progress(true, "上传头像...请稍候..."))
                    .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<String, Object>>() {
                        @Override
                        public void onSuccess(ResultObject<String, Object> result) {
                            if (result.getCode() == ResultCode.SUCCESS) {
                                // The returned value is kept as a tag on the avatar view and, when
                                // a cached user exists, saved as that user's avatar; the success
                                // toast only appears in that case.
                                mAvatar.setTag(R.id.image, result.getData());
                                User user = App.get().getUser_2();
                                if (user != null) {
                                    user.setAvatar(result.getData());
                                    App.get().setUser(user);
                                    EventBus.getDefault().post(new UserEvent());
                                    T.showLong(getBaseContext(), "头像上传成功!");
                                }
                            } else {
                                T.showLong(getBaseContext(), result.getMsg());
                            }
                        }
                    });
        } else {
            // With no path to upload, the avatar is reloaded from the cached user, or from an
            // empty string, with the default avatar shown if loading fails.
            User user = App.get().getUser_2();
            if (user != null) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.avatar);
                Glide.with(this)
                        .load(user.getAvatar())
                        .apply(options)
                        .into(mAvatar);
            } else {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.avatar);
                Glide.with(this)
                        .load("")
                        .apply(options)
                        .into(mAvatar);
            }
        }
    }


    /**
     * EventBus接收消息
     *
     * @param eventExit 退出的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        // Any EventExit posted on EventBus closes this screen on the main thread.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
