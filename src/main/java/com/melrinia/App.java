/*
 * Application singleton that sets up the HTTP clients, push service, network receiver and activity
 * tracking at start. It also holds shared state that screens read: the logged-in user, the access
 * token, connectivity flags and the train network status taken from WifiService. Stored values
 * live in FinalKit under keys such as key_user, key_token, key_expire and the two menu caches, and
 * getToken, getChannel and the 401 handling keep FinalHttp's common headers in step with them.
 * gotoDetail turns a Content or Channel into either a native detail screen or a page in
 * CordovaWebViewActivity, writing a VIEW_LOG user event on the way. requestWithCar and
 * requestWithoutCar fetch the channel menu for on-train and off-train networks, cache it and
 * announce the outcome through EventBus with EventRefreshMainFragment.
 */
package com.melrinia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.request.RequestOptions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.linsh.utilseverywhere.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.sylevel.http.proxy.VolleyClient;
import com.melrinia.activity.CordovaWebViewActivity;
import com.melrinia.activity.SplashActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.MainActivity;
import com.melrinia.base.BaseApplication;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Channel;
import com.melrinia.bean.Content;
import com.melrinia.bean.ExplorationAppsBean;
import com.melrinia.bean.User;
import com.melrinia.bean.WebConfig;
import com.melrinia.bean.help.ChannelType;
import com.melrinia.bean.help.Template;
import com.melrinia.bean.wrap.ChannelWrap;
import com.melrinia.bean.wrap.ListWrap;
import com.melrinia.bean.wrap.LoginWrap;
import com.melrinia.event.EventRefreshMainFragment;
import com.melrinia.event.UserEvent;
import com.melrinia.jiguang.ExampleUtil;
import com.melrinia.jiguang.LocalBroadcastManager;
import com.melrinia.jiguang.MyReceiver;
import com.melrinia.log.UserActionManager;
import com.melrinia.log.bean.UserEventBeanNew;
import com.melrinia.service.NetworkConnectChangedReceiver;
import com.melrinia.service.WifiService;
import com.melrinia.util.Device;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.util.MusicUtils;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.zennora.reader.act.DetailsCinemaActivity;
import com.zennora.reader.act.NovelInfoActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.conn.util.InetAddressUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

public class App extends BaseApplication {
    private static final String TAG = "App";
    /**
     * Gates the verbose Log calls in this class; a few Log calls are not behind it and always run.
     */
    public static boolean TagON = true;

    /**
     * Returns the instance kept by BaseApplication, cast to App; the cast succeeds only while the
     * running application object is an App.
     */
    public static App get() {
        return (App) BaseApplication.get();
    }


    /**
     * Loads the user lazily: the first call parses the JSON stored under key_user, and later calls
     * return the cached field. If parsing yields null, the field stays null and the next call
     * parses again, so callers must handle a null user.
     */
    public User getUser_2() {
        if (user == null)
            user = GsonUtil.get().fromJson(FinalKit.fetchString("key_user"), User.class);
        return user;
    }

    /**
     * Replaces both the in-memory field and the key_user JSON, so getUser_2 after a restart sees
     * the same user as now.
     */
    public void setUser(User user) {
        this.user = user;

        FinalKit.putString("key_user", GsonUtil.get().toJson(user));
    }



    public boolean isTrainWifi() {
        return isTrainWifi;
    }

    /**
     * Returns the value just assigned, so a caller can set and test the flag in one expression.
     */
    public boolean setTrainWifi(boolean isTrainWifi) {
        return App.this.isTrainWifi = isTrainWifi;
    }

    private User user;
    private int refCount = 0;
    /**
     * Records whether push message receiving was last switched on; setPushMsgOn keeps it in step
     * with the receiver fields.
     */
    public boolean isPushMsgOn = false;

    public boolean isPushMsgOn() {
        return isPushMsgOn;
    }

    /**
     * Switching on drops any previous receiver reference and registers a fresh MessageReceiver, so
     * each call with true adds one registration. Switching off clears both receiver fields and
     * makes no unregister call on the local broadcast manager.
     */
    public void setPushMsgOn(boolean pushMsgOn) {
        isPushMsgOn = pushMsgOn;
        if (pushMsgOn) {
            if (mMessageReceiver != null) {
                mMessageReceiver = null;
            }
            registerMessageReceiver();
            if (TagON)
                Log.e("MAIN", "pushMsgOn:");
        } else {
            if (mMessageReceiver != null) {
                mMessageReceiver = null;
                myReceiver = null;
            }
            if (TagON)
                Log.e("MAIN", "pushMsgOff:");

        }

    }

    /**
     * LeakCanary watcher assigned in onCreate; it stays null in the LeakCanary analyzer process,
     * because onCreate returns before install there.
     */
    RefWatcher watcher;

    public RefWatcher getWatcher() {
        return watcher;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Activates DensityHelper for this application with the value 1080 before any activity is
        // created.
        new DensityHelper(this, 1080).activate();
        // The shared client behind OkHttpUtils gets 10-second connect and read timeouts. This runs
        // before the analyzer check, so the LeakCanary process configures it too.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);


        // LeakCanary runs its heap analysis in a separate process of this app; returning here
        // keeps that process from setting up push, receivers and HTTP headers.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
        watcher = LeakCanary.install(this);

        Utils.init(this);
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .tag("OkHttp")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        // Registers the network change receiver for the life of the process, before any request
        // headers are prepared.
        initReceiver();

        // Common headers for every FinalHttp request: registration channel, device MAC read
        // through busybox, OS, app version and device model. When the busybox command finds no
        // HWaddr line, devMac receives the fixed message text that getLocalMacAddressFromBusybox
        // returns in place of an address.
        FinalHttp.setBaseUrl("https://portal.example/wifiapps/");
        FinalHttp.addHeader("regChannel", "3");
        FinalHttp.addHeader("devMac", App.getLocalMacAddressFromBusybox());
        FinalHttp.addHeader("devOs", "Android");
        FinalHttp.addHeader("appVer", FinalKit.getVersion());
        FinalHttp.addHeader("devType", android.os.Build.MODEL);
        FinalHttp.setDebug(HttpLoggingInterceptor.Level.NONE);
        // getToken may start a refresh request through FinalHttp, so it runs only after the base
        // URL and headers are in place. A blank or expired token leaves both the accessToken
        // header and VolleyClient.token unset.
        String token = getToken();
        if (StringUtils.isNotBlank(token)) {
            FinalHttp.addHeader("accessToken", token);
            VolleyClient.token = token;
        }
        // The devIp header is added only when an IPv4 address was found; otherwise no devIp header
        // is sent at all.
        String devIp = App.getLocalIpAddress();
        if (StringUtils.isNotBlank(devIp)) {
            FinalHttp.addHeader("devIp", devIp);
        }

        // trainNo is always present as a header: the train number from WifiService, or an empty
        // string when it is null. getChannel rewrites this header later as the network changes.
        if (App.get().getTrainNo() != null) {
            FinalHttp.addHeader("trainNo", App.get().getTrainNo() + "");
        } else {
            FinalHttp.addHeader("trainNo", "");
        }

        // JPush starts with debug output off, and push receiving is then switched on
        // unconditionally, which registers MessageReceiver.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        if (true) {
            get().setPushMsgOn(true);
        }
        // The lifecycle callbacks count started activities and write APP_WAKEUP, APP_SLEEP and
        // APP_QUIT events through UserActionManager.
        registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
        music = new MusicUtils();


    }

    /**
     * One filter covers general connectivity changes, Wi-Fi on/off and Wi-Fi connection state, so
     * a single NetworkConnectChangedReceiver sees all three kinds of broadcast.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        registerReceiver(mNetworkConnectChangedReceiver, filter);
    }




    /**
     * Built once and cached across calls: every later call reuses this dialog, including the
     * context captured by its button listener on the first call.
     */
    private static AlertDialog mWifiDialog;

    /**
     * The builder uses the application context, so the window type is set to TYPE_SYSTEM_ALERT to
     * let the dialog appear without an activity window; that window type needs the app's overlay
     * permission.
     */
    public static void showWifiDlg(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext());
        if (mWifiDialog == null) {
            mWifiDialog = builder
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Wi-Fi设置")
                    .setMessage("当前无网络")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent mIntent;
                            // API levels above 10 use the Wi-Fi settings action; older ones name
                            // the settings component directly.
                            if (android.os.Build.VERSION.SDK_INT > 10) {
                                mIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            } else {
                                mIntent = new Intent();
                                mIntent.setClassName("com.android.settings", "android.settings.WIFI_SETTINGS");
                            }

                            // Starting an activity from an Application context needs
                            // FLAG_ACTIVITY_NEW_TASK; an activity context does not, so the flag is
                            // added only in the first case.
                            if (context instanceof Application) {
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(mIntent);
                        }
                    }).setNegativeButton("知道了", null).create();
            mWifiDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mWifiDialog.show();


    }

    private static AlertDialog mAlertDialog;

    /**
     * Same pattern as showWifiDlg, with its own cached dialog, but the positive button opens the
     * wireless settings screen instead of the Wi-Fi one.
     */
    public static void showNoNetWorkDlg(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context.getApplicationContext());
        if (mAlertDialog == null) {
            mAlertDialog = builder
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("网络设置")
                    .setMessage("当前无网络")
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent mIntent;
                            if (android.os.Build.VERSION.SDK_INT > 10) {
                                mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                mIntent = new Intent();
                                mIntent.setClassName("com.android.settings", "android.settings.WIRELESS_SETTINGS");
                            }
                            if (context instanceof Application) {
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(mIntent);
                        }
                    }).setNegativeButton("知道了", null).create();
            mAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mAlertDialog.show();
    }

    /**
     * True when either isWifi or isMobile is set; setConnected writes a separate field that this
     * getter does not read.
     */
    public boolean isConnected() {
        return isWifi || isMobile;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    public boolean isWifi() {
        return isWifi;
    }

    public void setWifi(boolean wifi) {
        isWifi = wifi;
    }

    public boolean isEnablaWifi() {
        return isEnablaWifi;
    }

    public void setEnablaWifi(boolean enablaWifi) {
        isEnablaWifi = enablaWifi;
    }

    public boolean isEnableMobile() {
        return isEnableMobile;
    }

    public void setEnableMobile(boolean enableMobile) {
        isEnableMobile = enableMobile;
    }

    /**
     * Public connectivity flags, also exposed through getters and setters. isConnected() reads
     * isWifi and isMobile rather than isConnected, and isInTrain() reads WifiService rather than
     * isInTrain.
     */
    public boolean isConnected;
    public boolean isMobile;
    public boolean isWifi;
    public boolean isEnablaWifi;
    public boolean isEnableMobile;
    public boolean isTrainWifi;
    public boolean isInTrain;

    /**
     * Reads the train network state from WifiService.wifiState.CRNeT_WiFi on every call and logs
     * it; the isInTrain field set by setInTrainNo is not consulted.
     */
    public boolean isInTrain() {
        Log.i("isInTrain", "" + WifiService.wifiState.CRNeT_WiFi);
        return WifiService.wifiState.CRNeT_WiFi;
    }


    /**
     * Returns the train number held by WifiService. requestWithoutCar sets it to the empty string,
     * and callers in this class treat null as no train.
     */
    public String getTrainNo() {
        return WifiService.mTrainNo;
    }


    /**
     * Stores the flag and logs the current time; the pattern's hh field is the 12-hour hour.
     */
    public void setInTrainNo(boolean isInTrain) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
        Log.e("Main", "setInTrainNo()   " + sdf.format(System.currentTimeMillis()));
        this.isInTrain = isInTrain;
    }

    /**
     * Returns the stored token, or null once it has expired. Within the last day
     * before expiry a refresh is requested in the background.
     */
    public String getToken() {
        // key_expire holds the expiry time in milliseconds, stored as a float. A missing key reads
        // as 0, the 1970 epoch, so the token counts as expired and null is returned.
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date((long) FinalKit.fetchFloat("key_expire", 0f).floatValue()));

        Calendar today = Calendar.getInstance();
        String token = FinalKit.fetchString("key_token");
        if (startDate.before(today)) {
            token = null;
        } else {
            // Moves the expiry back one day to test whether less than a day remains. Example: with
            // expiry 20 hours ahead, one day earlier is 4 hours ago, which is before now, so a
            // refresh is sent; with expiry 30 hours ahead, it is 6 hours ahead and nothing is
            // sent.
            startDate.add(Calendar.DAY_OF_YEAR, -1);
            if (startDate.before(today)) {
                // The token returned below is the old one. When the refresh succeeds, the new
                // token and expiry replace the stored ones and the accessToken header is updated
                // for later requests; a failed or non-SUCCESS refresh changes nothing.
                FinalHttp.with(ApiService.class)
                        .refreshToken(token)
                        .compose(FinalHttp.<ResultObject<LoginWrap, Object>>progress(false))
                        .subscribe(FinalHttp.get().new Callback<ResultObject<LoginWrap, Object>>() {
                            @Override
                            public void onSuccess(ResultObject<LoginWrap, Object> result) {
                                if (result.getCode() == ResultCode.SUCCESS) {
                                    FinalKit.putString("key_token", result.getData().getToken());
                                    FinalKit.putFloat("key_expire", result.getData().getExpireAt());
                                    FinalHttp.addHeader("accessToken", result.getData().getToken());
                                }
                            }
                        });
            }
        }
        return token;
    }


    /**
     * Joins the device id of every phone slot with commas; two slots give "id1,id2" after the
     * trailing comma is removed. Below API 23 the loop is skipped and the empty string results,
     * and a missing READ_PHONE_STATE permission also returns the empty string.
     */
    public String getImei() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder sb = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int phoneCount = telephonyManager.getPhoneCount();
            for (int i = 0; i < phoneCount; i++) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                sb.append(telephonyManager.getDeviceId(i)).append(",");
            }
        }
        return StringUtils.removeEnd(sb.toString(), ",");
    }

    /**
     * Picks the cached menu for the current network: key_cache_menu_car on the train Wi-Fi,
     * key_cache_menu elsewhere, both defaulting to "[]". As a side effect, the trainNo header is
     * set to the train number on the train network and cleared elsewhere.
     */
    public Channel getChannel(String type) {
        ArrayList<Channel> channels = Lists.newArrayList();
        String string = "";
        if (WifiService.wifiState.CRNeT_WiFi) {
            string = FinalKit.fetchString("key_cache_menu_car", "[]");
            if (App.get().getTrainNo() != null) {
                FinalHttp.addHeader("trainNo", App.get().getTrainNo() + "");
            }
        } else {
            string = FinalKit.fetchString("key_cache_menu", "[]");
            FinalHttp.addHeader("trainNo", "");
        }
        // Only the literal "[]" counts as empty; any other stored text is parsed as a channel
        // list, and an empty cache falls back to the bundled web.json asset.
        if (!string.equals("[]")) {
            channels = GsonUtil.get().fromJson(string, new TypeToken<List<Channel>>() {
            }.getType());
        } else if (channels.size() == 0) {
            try {
                String string1 = FinalKit.inputStream2String(getAssets().open("web.json"));
                channels = GsonUtil.get().fromJson(string1, new TypeToken<List<Channel>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the first channel whose template matches type ignoring case, or null when none
        // does or the asset could not be read.
        Channel channel = null;
        for (Channel c : channels) {
            if (type.equalsIgnoreCase(c.getTemplate())) {
                channel = c;
                break;
            }
        }

        return channel;
    }

    /**
     * Rebuilds a name-to-bean map from the key_config JSON on every call, so a later entry with
     * the same name replaces an earlier one. Returns null when nothing is stored or no entry has
     * that name.
     */
    public ExplorationAppsBean getConfig(String key) {
        String s = FinalKit.fetchString("key_config", "[]");
        List<ExplorationAppsBean> list = GsonUtil.get().fromJson(s, new TypeToken<List<ExplorationAppsBean>>() {
        }.getType());
        Map<String, ExplorationAppsBean> map = new HashMap<>();
        if (list != null) {
            for (ExplorationAppsBean c : list) {
                map.put(c.name, c);
            }
        }
        return map.get(key);
    }


    /**
     * Overload with no WebConfig, so hotel pages open without the navigation-bar extra or an
     * appended path.
     */
    public void gotoDetail(Object obj, String channelId, String channelName) {
        gotoDetail(obj, channelId, channelName, null);
    }

    private List<ExplorationAppsBean> configs;

    /**
     * Movie content and channels, and novel channels, open native activities on the current
     * activity and return early. Every other handled case fills url or html, and the method ends
     * by starting CordovaWebViewActivity from getCurrentActivity() with those extras. Objects of
     * any other type, and channels with no matching template, reach that start with neither a url
     * nor an html extra.
     */
    public void gotoDetail(Object obj, String channelId, String channelName, final WebConfig webConfig) {
        Intent intent = new Intent(getBaseContext(), CordovaWebViewActivity.class);
        String url = "";
        String type = "";
        String html = "";
        String msgTitle = "";

        // Null ids and names become empty strings, so the ###-separated event values below never
        // contain the text null for them.
        if (channelId == null)
            channelId = "";
        if (channelName == null)
            channelName = "";
        if (obj instanceof Content) {
            Content o = (Content) obj;
            String id = "";
            String name = "";

            if (((Content) obj).getId() == null) {
                id = "";
            } else {
                id = ((Content) obj).getId();
            }
            if (((Content) obj).getTitle() == null) {
                name = "";
            } else {
                name = ((Content) obj).getTitle();
            }
            // Types are matched ignoring case against the Template values, and the first matching
            // branch wins; inline html is used only when the type matched none of movie, novel or
            // app.
            if (Template.MOVIE.getValue().equalsIgnoreCase(o.getType())) {
                url = "film/index.html?id=" + o.getId() + "&type=content&from=" + o.getFrom() + "&cid=" + o.getChannelId();
                if (TagON)
                    Log.e("SONG", "gotoDetail:MOVIE");
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("详情显示");
                userEventBean.setKey("VIEW_LOG");
                // Event value layout is I###channelId###channelName###contentId###title, for
                // example I###12###News###34###Hello; the other content branches write the same
                // layout.
                userEventBean.setValue("I" + "###" + channelId + "###" + channelName + "###" + id + "###" + name);

                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());

                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);

                // Movie content skips the web page: the native cinema screen opens in "info" mode,
                // and the method returns before the intent is used.
                DetailsCinemaActivity.start(getCurrentActivity(), channelId, o.getId(), channelName, "info");
                return;
            } else if (Template.NOVEL.getValue().equalsIgnoreCase(o.getType())) {
                type = "novel";
                url = "novel/index.html?id=" + o.getId() + "&type=content&from=" + o.getFrom() + "&cid=" + o.getChannelId();
                Log.e("SONG", "gotoDetail:NOVEL");
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("详情显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("I" + "###" + channelId + "###" + channelName + "###" + id + "###" + name);
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            } else if (Template.APP.getValue().equalsIgnoreCase(o.getType())) {
                type = "apply";
                url = "apply/index.html?id=" + o.getId() + "&type=content&from=" + o.getFrom() + "&cid=" + o.getChannelId();
                if (TagON)
                    Log.e("SONG", "gotoDetail:APP");

                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("详情显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("I" + "###" + channelId + "###" + channelName + "###" + id + "###" + name);
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            } else if (StringUtils.isNotBlank(o.getHtml())) {
                html = o.getHtml();
                msgTitle = o.getTitle();


                if (TagON)
                    Log.e("SONG", "gotoDetail:APP");

                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("详情显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("I" + "###" + channelId + "###" + channelName + "###" + id + "###" + name);
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            } else {
                // Any other content opens its link as given; a link starting with http gets no
                // flow parameter later, and a null or blank link leaves neither url nor html set.
                url = o.getLink();

                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("详情显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("I" + "###" + channelId + "###" + channelName + "###" + id + "###" + name);
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }
        } else if (obj instanceof Channel) {
            Channel o = (Channel) obj;

            String id = "";
            String name = "";
            if (((Channel) obj).getId() == null) {
                id = "";
            } else {
                id = ((Channel) obj).getId();
            }
            if (((Channel) obj).getName() == null) {
                name = "";
            } else {
                name = ((Channel) obj).getName();
            }

            // Channel URLs carry type=channel and the parent id as cid, while content URLs use
            // type=content and the content's own channel id.
            if (Template.MOVIE.getValue().equalsIgnoreCase(o.getTemplate())) {
                url = "film/index.html?id=" + o.getId() + "&type=channel&from=" + o.getFrom() + "&cid=" + o.getParentId();

                Log.e("SONG", "gotoDetail:MOVIE");
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("电影详情显示");
                userEventBean.setKey("VIEW_LOG");
                // Channel events use the parent id in the channelId slot and a fixed label in the
                // channelName slot, not the arguments passed in.
                userEventBean.setValue("I" + "###" + o.getParentId() + "###" + "高铁影院" + "###" + o.getId() + "###" + o.getName());
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);

                // Opens the native cinema screen in "node" mode with the parent id, then returns.
                DetailsCinemaActivity.start(getCurrentActivity(), o.getParentId(), o.getId(), o.getName(), "node");
                return;
            } else if (Template.NOVEL.getValue().equalsIgnoreCase(o.getTemplate())) {
                url = "novel/index.html?id=" + o.getId() + "&type=channel&from=" + o.getFrom() + "&cid=" + o.getParentId();

                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("小说详情显示");
                userEventBean.setKey("VIEW_LOG");
                // Novel channel events use the shorter layout N###id###name.
                userEventBean.setValue("N" + "###" + o.getId() + "###" + o.getName());
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);

                Log.i("chenliangjson", new Gson().toJson(o));
                // Returns before the web intent, so the novel URL assigned above does not reach
                // CordovaWebViewActivity.
                NovelInfoActivity.start(getCurrentActivity(), o.getParentId(), o.getId(), o.getName());
                return;

            } else if (Template.HOTEL.getValue().equalsIgnoreCase(o.getTemplate())) {
                type = "hotel";
                url = "hotel/index.html?id=" + o.getId() + "&type=channel&from=" + o.getFrom() + "&cid=" + o.getParentId();
                // Only hotel channels read the WebConfig: its navigation bar flag becomes an
                // extra, and appendPath is appended to the URL unchanged.
                if (webConfig != null) {
                    intent.putExtra("showNavigationBar", webConfig.showNavigationBar);
                    url += webConfig.appendPath;
                }
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("酒店详情显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("I" + "###" + o.getParentId() + "###" + "酒店" + "###" + o.getId() + "###" + o.getName());
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            } else if (Template.APP.getValue().equalsIgnoreCase(o.getTemplate())) {
                type = "apply";
                url = "apply/index.html?id=" + o.getId() + "&type=channel&from=" + o.getFrom() + "&cid=" + o.getParentId();
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("应用详情显示");
                userEventBean.setKey("VIEW_LOG");
                userEventBean.setValue("I" + "###" + o.getParentId() + "###" + "应用" + "###" + o.getId() + "###" + o.getName());
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "-------------");
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                if (TagON)
                    Log.e("SONG", "-------------");
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }
        }

        if (StringUtils.isNotBlank(url)) {
            // Relative pages get the used traffic appended (-1 when not on the train network)
            if (StringUtils.isNotBlank(url) && !url.toLowerCase().startsWith("http") && !"hotel".equals(type)) {
                // Example: "apply/index.html?id=7&type=content&from=1&cid=3" off the train becomes
                // the same URL ending in &flow=-1; on the train the byte count in
                // WifiService.wifiState.overBytes is used instead. URLs that start with http in
                // any letter case, and hotel pages, are left unchanged.
                long usedFlow = WifiService.wifiState.overBytes;
                if (!App.get().isInTrain()) {
                    usedFlow = -1;
                }
                url += "&flow=" + usedFlow;
            }
            Logger.d(url);
            intent.putExtra("url", url);

            // The configuration is looked up by type, which here is "novel", "apply", "hotel" or
            // empty. Only when a bean exists are it, its type and the "common" bean added as
            // extras, and the common bean may itself be null.
            ExplorationAppsBean  mbean = getConfig(type);
            log("ExplorationAppsBean:"+mbean);
            if (mbean != null) {
                ExplorationAppsBean commonBean = getConfig("common");
                log("commonBean:"+commonBean);
                intent.putExtra("commonBean", commonBean);
                intent.putExtra("mbean", mbean);
                intent.putExtra("type", mbean.type);
            }

        } else if (StringUtils.isNotBlank(html)) {
            // Inline HTML is wrapped in the HTML_TAG_START and HTML_TAG_END shell and passed as
            // LoadData, and a blank title is replaced by a default.
            html = HTML_TAG_START + html + HTML_TAG_END;
            Logger.d(html);
            intent.putExtra("LoadData", html);
            if (StringUtils.isBlank(msgTitle)) msgTitle = "无标题";
            intent.putExtra("msgTitle", msgTitle);
        }
        if (TagON)
            Log.e("1111111无弹框", "内部url : " + url);
        // The intent is started from getCurrentActivity(), an activity context, so no
        // FLAG_ACTIVITY_NEW_TASK is added.
        getCurrentActivity().startActivity(intent);
    }


    private void log(String msg){
        Log.e("App", msg);
    }





    /**
     * Reads the hardware address from the "HWaddr" line of busybox ifconfig.
     */
    public static String getLocalMacAddressFromBusybox() {
        // callCmd returns null when no output line contains HWaddr, and a fixed message string is
        // then returned instead of an address. If the command failed to run, callCmd returns the
        // empty string, which passes through unchanged.
        String result = callCmd("busybox ifconfig", "HWaddr");
        if (result == null) {
            return "网络出错，请检查网络";
        }

        if (result.length() > 0 && result.contains("HWaddr")) {
            // Takes the text after HWaddr up to but not including the line's last character, then
            // upper-cases it. Example: "eth0 ... HWaddr aa:bb:cc:dd:ee:ff " gives "
            // AA:BB:CC:DD:EE:FF", with the leading space kept.
            String Mac = result.substring(result.indexOf("HWaddr") + 6, result.length() - 1);
            if (TagON)
                Log.i("test", "Mac:" + Mac + " Mac.length: " + Mac.length());

            result = Mac;
            if (result != null && !result.equals("")) {
                result = result.toUpperCase();
            }
            if (TagON)
                Log.i("SONG", result + " result.length: " + result.length());
        }
        return result;
    }


    /**
     * Scans the interfaces in enumeration order and returns the first IPv4 address that is neither
     * loopback nor link-local. Returns null when none is found or the interfaces cannot be listed.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress().toString())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    // Returns the first output line containing filter, or null if none does
    private static String callCmd(String cmd, String filter) {
        // result starts empty, so an exception from exec or the read returns the empty string,
        // while a read that ends without a match returns null.
        String result = "";
        String line = "";
        Process proc = null;
        BufferedReader br = null;
        try {
            proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(is);

            // Non-matching lines are read and skipped; the loop stops on the first matching line,
            // so any later output is not read before the process is destroyed.
            while ((line = br.readLine()) != null
                    && line.contains(filter) == false) {
                if (TagON)
                    Log.i("test", "line: " + line);
            }
            result = line;
            if (TagON)
                Log.i("test", "result: " + result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return result;
    }

    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;
    public MusicUtils music;


    private MessageReceiver mMessageReceiver = null;
    private MyReceiver myReceiver = null;

    /**
     * Fetched lazily by isWifiStatus and kept for later calls.
     */
    private WifiManager wifiManager = null;

    /**
     * Turns a request error into a ResultObject so onErrorReturn handlers can keep a stream going.
     * An HTTP 401 logs the user out: the stored user, token and expiry are removed, the
     * accessToken header is blanked, the in-memory user is cleared, LoginActivity is started, a
     * UserEvent is posted and the result carries UNAUTHORIZED. Anything else becomes a failure
     * result whose message ends with the HTTP status code or the error object itself.
     */
    public ResultObject getDefaultResponse(Object obj) {
        ResultObject resultObject;
        if (obj instanceof HttpException && ((HttpException) obj).response().code() == 401) {
            if (TagON)
                Log.e("SONGNET", "网络异常:" + ((HttpException) obj).response().code());
            resultObject = new ResultObject();
            resultObject.setCode(ResultCode.UNAUTHORIZED);
            FinalKit.remove("key_user");
            FinalKit.remove("key_token");
            FinalKit.remove("key_expire");
            FinalHttp.addHeader("accessToken", "");
            get().setUser(null);
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            // started from the application, so it needs a task of its own
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // EventBus listeners learn of the logout through UserEvent after the login screen has
            // been started.
            EventBus.getDefault().post(new UserEvent());
        } else {
            // An unreachable host gives an IOException, not an HttpException.
            Object reason = obj instanceof HttpException ? ((HttpException) obj).response().code() : obj;
            if (TagON)
                Log.e("SONGNET", "网络异常" + reason);
            resultObject = ResultObject.fail("网络异常" + reason);
        }
        return resultObject;
    }


    /**
     * Counts activities between onStart and onStop in activityAount and turns key transitions into
     * user events. Activities are compared by simple class name, so any class with the same simple
     * name as MainActivity, SplashActivity or LoginActivity matches too.
     */
    class MyActivityLifecycleCallbacks implements ActivityLifecycleCallbacks {
        private int activityAount = 0;
        private boolean isAppForeground = true;


        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (TagON)
                Log.e("SONG", activity.getClass().getSimpleName() + "onActivityCreated");
            // APP_INIT is logged only when SplashActivity is created while another activity is
            // already started. A cold start, where the count is 0, logs nothing here.
            if (activityAount > 0 && activity.getClass().getSimpleName().equals(SplashActivity.class.getSimpleName())) {

                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("app启动");
                userEventBean.setKey("APP_INIT");
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (TagON)
                Log.e("SONG", activity.getClass().getSimpleName() + "onActivityStarted");
            // The count is raised before the check, so it is at least 1 here, and the MainActivity
            // test alone decides whether APP_WAKEUP is written, including on the first start.
            activityAount++;
            if (activityAount > 0 && activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                if (TagON)
                    Log.e("SONG", "前台");

                isAppForeground = true;
                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("app后台唤醒");
                userEventBean.setKey("APP_WAKEUP");
                userEventBean.setValue(activity.getClass().getSimpleName() + "\trun");
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());

                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (TagON)
                Log.e("SONG", activity.getClass().getSimpleName() + "onActivityResumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (TagON)
                Log.e("SONG", activity.getClass().getSimpleName() + "onActivityPaused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (TagON)
                Log.e("SONG", activity.getClass().getSimpleName() + "onActivityStopped");
            // Lowered before the name check. APP_SLEEP is written on every MainActivity stop, for
            // example when another activity fully covers it, not just when the whole app goes to
            // the background.
            activityAount--;
            if (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                if (TagON)
                    Log.e("SONG", "后台");
                isAppForeground = false;

                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("app转为后台");
                userEventBean.setKey("APP_SLEEP");
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);


            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            if (TagON)
                Log.e("SONG", activity.getClass().getSimpleName() + "onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (TagON)
                Log.e("SONG", activity.getClass().getSimpleName() + "onActivityDestroyed");
            // APP_QUIT needs no started activity, a task-root activity, and MainActivity or
            // LoginActivity. Example: backing out of MainActivity as the last screen stops it,
            // bringing the count to 0, then destroys it as root, so the event is written.
            if (activityAount == 0 && activity.isTaskRoot() && (activity.getClass().getSimpleName().equals(MainActivity.class.getSimpleName()) || activity.getClass().getSimpleName().equals(LoginActivity.class.getSimpleName()))) {
                if (TagON)
                    Log.e("SONG", "退出");

                UserEventBeanNew userEventBean = new UserEventBeanNew();
                userEventBean.setName("app退出");
                userEventBean.setKey("APP_QUIT");
                userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (TagON)
                    Log.e("SONG", "" + userEventBean.toString());
                UserActionManager manager = UserActionManager.getInstance();
                manager.writeUserCode2(userEventBean);
            }

        }

    }


    /**
     * Shared Glide options: images are centre-cropped and show the placeholder drawable both while
     * loading and on error.
     */
    static RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder);

    public static RequestOptions getRequestOptions() {
        return options;
    }


    /**
     * Page shell for inline HTML from gotoDetail: zero margins, a container at most 760px wide,
     * full-width images and zoom disabled by the viewport tag. HTML_TAG_END closes the container
     * div opened here.
     */
    public static final String HTML_TAG_START = "<!DOCTYPE html>\n" +
            "<html lang='en'>\n" +
            "<head>\n" +
            "    <meta charset='UTF-8'>\n" +
            "    <meta name='viewport' content='width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0,user-scalable=no'>\n" +
            "    <style type='text/css'>\n" +
            "        * {\n" +
            "            margin: 0;\n" +
            "            padding: 0;\n" +
            "        }\n" +
            "        .container {\n" +
            "            width: 100%;\n" +
            "            height: 100%;\n" +
            "            max-width: 760px;\n" +
            "        }\n" +
            "        img {\n" +
            "            width: 100%;\n" +
            "            height: 62.5%;\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "<div class='container'>";

    public static final String HTML_TAG_END = "</div>\n" +
            "</body>\n" +
            "</html>";


    /**
     * Removes all given fragments in one transaction and runs it at once with
     * executePendingTransactions, so the manager no longer holds them when this returns. Null or
     * empty input, or a null manager, does nothing; commit() throws if the host's state has
     * already been saved.
     */
    public void clearFragment(FragmentManager fragmentManager, List<? extends Fragment> fragments) {
        if (fragments != null && fragments.size() > 0 && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Reports whether the Wi-Fi radio is enabled, not whether a network is connected. The
     * WifiManager is taken from the application context once and kept in a field.
     */
    public boolean isWifiStatus() {
        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        return wifiManager.isWifiEnabled();
    }

    public String getDeviceMac() {
        return Device.getMac(getApplicationContext());

    }

    /**
     * Handles the custom MESSAGE_RECEIVED action by building text from the message and, when
     * present, the extras, then only logging it. Any exception inside onReceive is caught and
     * ignored.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message" + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras" + " : " + extras + "\n");
                    }
                    Log.i("------------", "" + showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Creates a new MessageReceiver on each call and registers it with the project's
     * LocalBroadcastManager for the MESSAGE_RECEIVED action at filter priority 1000.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mMessageReceiver, filter);
    }




    /**
     * Both storage permissions are requested together whenever write access is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Requests storage access only when WRITE_EXTERNAL_STORAGE is not granted. The result arrives
     * in the activity's onRequestPermissionsResult with request code 1, the same value as
     * REQUEST_EXTERNAL_STORAGE; any exception is printed and ignored.
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        1
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Raw channel wraps from the last successful off-train menu request, set by requestWithoutCar
     * and null until then.
     */
    public static List<ChannelWrap> channelWrapList;

    /**
     * Records a failed request as a REQ_FAIL event with the value path###code:message, after
     * cutting off the query string. Example: "user/info?id=3", code 500 and message "err" give
     * "user/info###500:err". A '?' at index 0 is kept, and data must not be null.
     */
    public static void writeRequestLog(String message, int code, String data) {
        if (!data.equals("")) {
            int i = -1;
            if (data.indexOf("?") > 0) {
                i = data.indexOf("?");
            }
            if (i > 0)
                data = data.substring(0, i);
        }
        UserEventBeanNew userEventBean = new UserEventBeanNew();
        userEventBean.setName("接口请求异常");
        userEventBean.setKey("REQ_FAIL");
        userEventBean.setValue(data + "###" + code + ":" + message);
        userEventBean.setTimestamp(String.valueOf(System.currentTimeMillis()));
        if (TagON)
            Log.e("SONG", "" + userEventBean.toString());
        UserActionManager manager = UserActionManager.getInstance();
        manager.writeUserCode2(userEventBean);
    }

    /**
     * Checks the stored token by requesting the current user. An UNAUTHORIZED result code, or an
     * error whose message contains 401, clears the stored credentials, blanks the accessToken
     * header and posts UserEvent; unlike getDefaultResponse, it does not open LoginActivity.
     */
    public static void queryTokenState() {
        FinalHttp.with(ApiService.class)
                .getUser()
                .compose(FinalHttp.<ResultObject<User, Object>>progress(false))
                .subscribe(FinalHttp.get().new Callback<ResultObject<User, Object>>() {
                    @Override
                    public void onSuccess(ResultObject<User, Object> result) {
                        if (result.getCode() == ResultCode.UNAUTHORIZED) {
                            Unauthorized();
                        }
                    }

                    private void Unauthorized() {
                        FinalKit.remove("key_user");
                        FinalKit.remove("key_token");
                        FinalKit.remove("key_expire");
                        FinalHttp.addHeader("accessToken", "");
                        App.get().setUser(null);
                        EventBus.getDefault().post(new UserEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are matched by message text, so any error whose message contains
                        // "401" anywhere logs the user out; the base callback's error handling
                        // runs afterwards in every case.
                        if (e.getMessage() != null && e.getMessage().contains("401")) Unauthorized();
                        super.onError(e);
                    }
                });
    }


    /**
     * Loads the menu on the train network: merges the web channel list with the
     * train's movie and app channels, then fills their sub channels and caches the result.
     */
    public static void requestWithCar(final Context con) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hh:mm:ss");


        // Both requests run in parallel and are joined by zip. onErrorReturn turns either failure
        // into a result object via getDefaultResponse, so zip still receives two values and the
        // merge below decides by their codes.
        Observable.zip(
                FinalHttp.with(ApiService.class)
                        .webChannelList("0", "", App.get().getTrainNo(), 1, 20, true, getVersionName(con), "android")
                        .onErrorReturn(new Func1<Object, ResultObject<ListWrap<ChannelWrap>, Object>>() {
                            @Override
                            public ResultObject<ListWrap<ChannelWrap>, Object> call(Object o) {
                                return App.get().getDefaultResponse(o);
                            }
                        }),
                FinalHttp.with(ApiService.class)
                        .trainChannelList()
                        .onErrorReturn(new Func1<Object, ResultObject<Object, List<ChannelWrap>>>() {
                            @Override
                            public ResultObject<Object, List<ChannelWrap>> call(Object o) {
                                if (TagON)
                                    Log.e("SONGNET", "call2");
                                return App.get().getDefaultResponse(o);
                            }
                        }),
                new Func2<ResultObject<ListWrap<ChannelWrap>, Object>, ResultObject<Object, List<ChannelWrap>>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(ResultObject<ListWrap<ChannelWrap>, Object> result, ResultObject<Object, List<ChannelWrap>> train) {
                        Map<String, Object> map = Maps.newHashMap();
                        List<Channel> channels = Lists.newArrayList();
                        int filmIndex = -1;
                        int appIndex = -1;
                        if (result.getCode() == ResultCode.SUCCESS) {
                            ListWrap<ChannelWrap> data = result.getData();
                            // Each web channel records its own node id as its web node id before
                            // conversion.
                            for (ChannelWrap cw : data.getData()) {
                                cw.setNodeIdFromWeb(cw.getNodeId());
                                Channel  ch = cw.toChannel();
                                channels.add(ch);
                            }
                        } else {
                           // On a failed web response, the previous train menu is parsed from
                           // key_cache_menu_car.
                           channels.addAll(GsonUtil.get().<List<Channel>>fromJson(FinalKit.fetchString("key_cache_menu_car", "[]"), new TypeToken<List<Channel>>() {}.getType()));
                        }
                        // An empty list, from a failed web response with no cached menu or an
                        // empty one, falls back to the bundled web.json menu.
                        if (channels.size() == 0) {
                            try {
                                String string1 = FinalKit.inputStream2String(con.getAssets().open("web.json"));
                                channels = GsonUtil.get().fromJson(string1, new TypeToken<List<Channel>>() {}.getType());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Train channels are merged only when the train response succeeded and has
                        // attributes. Otherwise filmIndex and appIndex stay -1, and no sub channel
                        // requests follow.
                        if (train.getCode() == ResultCode.SUCCESS && train.getAttributes() != null) {
                            List<ChannelWrap> app = train.getAttributes().get("app");
                            List<ChannelWrap> movie = train.getAttributes().get("movie");
                            // filmIndex ends as the last movie-template position in the list, or
                            // -1 when there is none.
                            for (int i = 0; i < channels.size(); i++) {
                                Channel channel = channels.get(i);
                                if (Template.MOVIE.getValue().equalsIgnoreCase(channel.getTemplate())) {
                                    filmIndex = i;
                                }
                            }
                            // A missing movie or app list counts as empty, which leaves the menu
                            // as merged so far.
                            for (ChannelWrap channelWrap : movie == null ? Lists.<ChannelWrap>newArrayList() : movie) {
                                channelWrap.setTempletClass(Template.MOVIE.getValue());
                                channelWrap.setNodeName("影院");
                                channelWrap.setFrom(1);
                                // Without a movie channel, the train movie channel is inserted at
                                // position 2 when the list has more than two entries and appended
                                // otherwise. Example: [A, B, C, D] becomes [A, B, M, C, D] with
                                // filmIndex 2, and [A, B] becomes [A, B, M] with filmIndex 2.
                                // Further movie wraps then replace that same slot, so the last one
                                // wins.
                                if (filmIndex < 0) {
                                    if (channels.size() > 2) {
                                        filmIndex = 2;
                                        channels.add(2, channelWrap.toChannel());
                                    } else {
                                        filmIndex = channels.size();
                                        channels.add(channelWrap.toChannel());
                                    }
                                } else {
                                    // An existing movie channel is replaced in place, and the
                                    // replacement takes the old channel's id as its web node id.
                                    Channel oldChannel = channels.remove(filmIndex);
                                    channelWrap.setNodeIdFromWeb(oldChannel.getId());
                                    channels.add(filmIndex, channelWrap.toChannel());
                                }
                            }
                            // The app scan runs on the list after the movie merge, so appIndex
                            // reflects any insertion made there.
                            for (int i = 0; i < channels.size(); i++) {
                                Channel channel = channels.get(i);
                                if (Template.APP.getValue().equalsIgnoreCase(channel.getTemplate())) {
                                    appIndex = i;
                                }
                            }
                            for (ChannelWrap channelWrap : app == null ? Lists.<ChannelWrap>newArrayList() : app) {
                                if (channelWrap != null) {
                                    channelWrap.setTempletClass(Template.APP.getValue());
                                    channelWrap.setFrom(1);
                                    channelWrap.setNodeName("应用");
                                    // Without an app channel, the train app channel goes to the
                                    // end, and later app wraps replace that slot; null entries are
                                    // skipped.
                                    if (appIndex < 0) {
                                        appIndex = channels.size();
                                        channels.add(channelWrap.toChannel());
                                    } else {
                                        Channel oldChannel = channels.remove(appIndex);
                                        channelWrap.setNodeIdFromWeb(oldChannel.getId());
                                        channels.add(appIndex, channelWrap.toChannel());
                                    }
                                }
                            }
                        }

                        // The merged list and both indices travel to flatMap in one map, because
                        // zip's function returns a single value.
                        map.put("channels", channels);
                        map.put("filmIndex", filmIndex);
                        map.put("appIndex", appIndex);
                        return map;
                    }
                }
        )
                .flatMap(new Func1<Map<String, Object>, Observable<List<Channel>>>() {
                    @Override
                    public Observable<List<Channel>> call(Map<String, Object> map) {
                        // Values come back from the map as Object; the int casts unbox the
                        // Integers stored by the zip function.
                        final List<Channel> channels = (List<Channel>) map.get("channels");
                        final int filmIndex = (int) map.get("filmIndex");
                        final int appIndex = (int) map.get("appIndex");
                        List<Observable<ResultObject<Object, Object>>> oList = Lists.newArrayList();
                        // Sub channel requests are built in a fixed order, movie first then app,
                        // each for page 1 with up to 100 entries, and each turned into a result
                        // object on error.
                        if (filmIndex > -1) {
                            oList.add(FinalHttp.with(ApiService.class)
                                    .trainSubChannelList(channels.get(filmIndex).getId(), true, 1, 100)
                                    .onErrorReturn(new Func1<Object, ResultObject<Object, Object>>() {
                                        @Override
                                        public ResultObject<Object, Object> call(Object o) {
                                            return App.get().getDefaultResponse(o);
                                        }
                                    })
                            );
                        }
                        if (appIndex > -1) {
                            oList.add(FinalHttp.with(ApiService.class)
                                    .trainSubChannelList(channels.get(appIndex).getId(), true, 1, 100)
                                    .onErrorReturn(new Func1<Object, ResultObject<Object, Object>>() {
                                        @Override
                                        public ResultObject<Object, Object> call(Object o) {
                                            return App.get().getDefaultResponse(o);
                                        }
                                    })
                            );
                        }
                        // With neither index set, the merged list passes through unchanged;
                        // otherwise zip waits for every sub channel result.
                        return oList.size() > 0 ? Observable.zip(oList, new FuncN<List<Channel>>() {
                            @Override
                            public List<Channel> call(Object... args) {
                                if (args != null) {
                                    for (int i = 0; i < args.length; i++) {
                                        Object arg = args[i];
                                        if (arg instanceof ResultObject) {
                                            ResultObject ro = (ResultObject) arg;
                                            if (ro.getCode() == ResultCode.SUCCESS && ro.getAttributes() != null && ro.getAttributes() instanceof LinkedTreeMap && ((LinkedTreeMap) ro.getAttributes()).get("nodePairs") != null) {
                                                // nodePairs comes from Gson's LinkedTreeMap form of
                                                // the attributes: its first element is the list of
                                                // pairs, and each pair holds a node map and a pair
                                                // map.
                                                List<LinkedTreeMap> nodePairList = (List<LinkedTreeMap>) ((List) ((LinkedTreeMap) ro.getAttributes()).get("nodePairs")).get(0);
                                                // Positions in args follow oList, so index 0 is the
                                                // movie result only when filmIndex is set. Example:
                                                // filmIndex -1 and appIndex 4 give one result, which
                                                // fills channel 4. The movie channel's children are
                                                // cleared before refilling, while the app channel's
                                                // children are added to what it already holds.
                                                if (filmIndex > -1 && i == 0) {
                                                    channels.get(filmIndex).getChannels().clear();
                                                }
                                                for (LinkedTreeMap nodePair : nodePairList) {
                                                    ChannelWrap cw = new ChannelWrap((LinkedTreeMap) nodePair.get("node"), (LinkedTreeMap) nodePair.get("pair"), (filmIndex > -1 && i == 0) ? Template.MOVIE.getValue() : Template.APP.getValue());
                                                    // Each sub channel is marked as a normal node with
                                                    // from set to 1 before conversion.
                                                    cw.setNodeType(ChannelType.NORMAL.getValue());
                                                    cw.setFrom(1);
                                                    if (filmIndex > -1 && i == 0) {
                                                        channels.get(filmIndex).getChannels().add(cw.toChannel());
                                                    } else {
                                                        channels.get(appIndex).getChannels().add(cw.toChannel());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return channels;
                            }
                        }) : Observable.just(channels);
                    }
                })
                .compose(FinalHttp.<List<Channel>>progress(false))
                .subscribe(FinalHttp.get().new Callback<List<Channel>>() {
                    @Override
                    public void onSuccess(List<Channel> list) {
                        // A non-empty result replaces key_cache_menu_car, and an empty one leaves
                        // the cache as it was; either way a refresh event is posted, true only
                        // when channels arrived.
                        List<Channel> channels = Lists.newArrayList();
                        Log.i("chenliang","加载车载数据成功:"+new Gson().toJson(list));
                        if (list.size() > 0) {
                            channels.clear();

                            channels.addAll(list);
                            FinalKit.putString("key_cache_menu_car", GsonUtil.get().toJson(channels));
                        }
                        EventBus.getDefault().post(new EventRefreshMainFragment(channels.size() > 0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a stream error, the bundled web.json replaces the train menu cache,
                        // the main fragment is told to refresh with false, and a short toast is
                        // shown.
                        super.onError(e);
                        try {
                            String string1 = FinalKit.inputStream2String(con.getAssets().open("web.json"));
                            FinalKit.putString("key_cache_menu_car", string1);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        EventBus.getDefault().post(new EventRefreshMainFragment(false));
                        Toast.makeText(con, "车载环境信号不稳定", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the off-train menu, drops movie-template channels, stores the raw wraps in
     * channelWrapList, caches a non-empty list under key_cache_menu and posts a refresh event. A
     * response whose code is not SUCCESS posts no event, while a stream error posts false.
     */
    public static void requestWithoutCar(final Context con) {
        final boolean[] end = {false};
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd hh:mm:ss");
        // Cleared before the request is built, so getTrainNo() below already returns the empty
        // string for the train parameter.
        WifiService.mTrainNo = "";
        FinalHttp.with(ApiService.class)
                .webChannelList("0", "", App.get().getTrainNo(), 1, 20, true, getVersionName(con), "android")
                .compose(FinalHttp.<ResultObject<ListWrap<ChannelWrap>, Object>>progress(false))
                .subscribe(FinalHttp.get().new Callback<ResultObject<ListWrap<ChannelWrap>, Object>>() {
                    @Override
                    public void onSuccess(ResultObject<ListWrap<ChannelWrap>, Object> result) {
                        if (TagON)
                            Log.d("SONG", "result.getCode():" + result.getCode());
                        if (result.getCode() == ResultCode.SUCCESS) {
                            ListWrap<ChannelWrap> data = result.getData();
                            ArrayList<Channel> channels = Lists.newArrayList();
                            for (ChannelWrap cw : data.getData()) {
                                Channel ch = cw.toChannel();
                                // Movie-template channels are left out of the cached off-train
                                // menu, though channelWrapList still holds them.
                                if (!Template.MOVIE.getValue().equalsIgnoreCase(ch.getTemplate())) {
                                    channels.add(ch);
                                }
                            }
                            App.channelWrapList = data.getData();
                            Log.e("wangliwei", "" + App.channelWrapList);
                            if (channels.size() > 0) {
                                FinalKit.putString("key_cache_menu", GsonUtil.get().toJson(channels));
                            }
                            EventBus.getDefault().post(new EventRefreshMainFragment(channels.size() > 0));
                            end[0] = true;
                            if (TagON)
                                Log.d("SONG", "success finished");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        EventBus.getDefault().post(new EventRefreshMainFragment(false));
                    }
                });
    }


    /**
     * Reads the versionName of the context's own package; both menu requests send it as a
     * parameter.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = packInfo.versionName;
        return version;
    }
}
