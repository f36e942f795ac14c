/*
 * Runs in the background and tracks whether the device sits on the Wi-Fi named by WIFI_NAME, by
 * re-checking the network once at start and on each connectivity broadcast. On that SSID,
 * isCarsWifi first queries train info, and only on success does yesCRNeT_WiFi set the shared
 * static wifiState flag, post EventBus events and open access for a logged-in user, which in turn
 * refreshes usage through flowInfo. Any other network goes through noCRNeT_WiFi, which clears the
 * flag. The static fields mTrainNo, mUsedBytes, mOverBytes and wifiState are read by other code,
 * and getState records a NET_CHANGE user event on every call.
 */
package com.melrinia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanvoro.ads.library.ads.AdsManager;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.action.ActionManager;
import com.sylevel.http.action.ActionNetworkChange;
import com.sylevel.http.request.QueryFlowInfo;
import com.sylevel.http.request.QueryTrainInfo;
import com.sylevel.http.request.QueryWifiOpen;
import com.sylevel.http.utils.NetUtil;
import com.melrinia.App;
import com.melrinia.activity.AddExtraFlowActivity;
import com.melrinia.activity.LoginActivity;
import com.melrinia.bean.FlowInfoBean;
import com.melrinia.bean.OpenWifiPer;
import com.melrinia.bean.TrainInfoBean;
import com.melrinia.event.EventFlowInfo;
import com.melrinia.event.EventOpenWifi;
import com.melrinia.event.EventWifiChange;
import com.melrinia.event.NetErrorEvent;
import com.melrinia.log.UserActionManager;
import com.melrinia.log.bean.UserEventBeanNew;
import com.melrinia.util.Device;
import com.melrinia.util.FinalKit;
import com.melrinia.util.MyWifiManager;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络变化服务
 */

public class WifiService extends Service {
    private static final String TAG = "WifiService";
    /**
     * Custom action string that WifiReceiver treats the same as a connectivity change.
     */
    public static final String ACTION_CRNET = "12306.wifi.CRNET";
    /**
     * Compared in isCRNetWifi against the SSID after its double quotes are removed and it is
     * trimmed.
     */
    public static final String WIFI_NAME = "CRNeT-WiFi";//wifi 名称
    /**
     * Set in onCreate; while it is null, isCRNetWifi returns false.
     */
    WifiManager wifiManager;
    /***车次号*/
    public static String mTrainNo="";
    /***已使用流量*/
    public static int mUsedBytes;
    /***超出流量*/
    public static int mOverBytes;
    //网络状态
    public static WifiState wifiState = new WifiState();

    /**
     * Works only as a started service, through start and stop; any attempt to bind throws
     * UnsupportedOperationException.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver and the EventBus registration are made here, so both are in place before
        // the first onStartCommand check runs.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiRegister();
        EventBus.getDefault().register(this);
    }

    public static void start(Context con) {
        Log.i(TAG, "启动.......");
        con.startService(new Intent(con, WifiService.class));
    }

    public static void stop(Context con) {
        Log.i(TAG, "关闭.......");
        con.stopService(new Intent(con, WifiService.class));
    }

    @Override
    public void onDestroy() {
        // Matches the single registration made in wifiRegister; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver();
        EventBus.getDefault().unregister(this);
        // The static flag is reset so it does not outlive the service, but wifiState is not
        // posted, so subscribers are not told of this change.
        wifiState.CRNeT_WiFi = false;
        Log.i(TAG, "onDestroy....");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand....");
        // Passes change=false, so the start-up check updates state without queuing any
        // networkChange action.
        isCarsWifi(false);
        // 1 is Service.START_STICKY, so the system restarts the service after killing it and
        // onStartCommand runs the check again.
        return 1;
    }

    /**
     * Counts only a fully associated link (SupplicantState.COMPLETED); the SSID is often reported
     * wrapped in quotes, e.g. "\"CRNeT-WiFi\"" becomes "CRNeT-WiFi" and matches.
     */
    private boolean isCRNetWifi() {
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                return WIFI_NAME.equals(wifiInfo.getSSID().replace("\"", "").trim());
            }
        }
        return false;
    }

    /**
     * 是否是车载wifi环境
     */
    private void isCarsWifi(final boolean  change) {

        // Not on Wi-Fi: any train Wi-Fi state is cleared first, and only then is the network type
        // read for the action report.
        if (!NetUtil.isWifi(this)) {
            Log.e("WifiService", "isCarsWifi 1");
            noCRNeT_WiFi();
            Log.i(TAG, "网络切换了....");
            String ng = getState(this);
            // getState yields "2G", "3G" or "4G" for mobile, so contains("G") selects those, but
            // it also matches "NOSIGNAL" and any raw subtype name that holds a G. The action is
            // queued only when change is true, meaning the check came from a broadcast.
            if (ng.contains("G")&&change) {
                ActionNetworkChange action = new ActionNetworkChange("networkChange");
                action.setNetworkType(ng);
                action.setIp(Device.getIp(this));
                ActionManager.put(action);
            }
        } else {
            if (isCRNetWifi()) {
                Log.e("WifiService", "车载wifi环境 开始...");
                //车载wifi环境下  查询车次号
                QueryTrainInfo<TrainInfoBean> request = new QueryTrainInfo<TrainInfoBean>(this);
                request.start(TrainInfoBean.class, new AppCallback<TrainInfoBean>() {

                    @Override
                    public void callback(TrainInfoBean bean) {
                        if (bean != null && bean.getStateId() == 0) {
                            Log.i(TAG, "查询车底号信息....成功");
                            // Only the first train number is kept; if the list is empty, get(0)
                            // throws inside the callback and neither state method runs.
                            mTrainNo=bean.getMap().getTrainNo().get(0);
                            // change is passed through, so a networkChange action is queued only
                            // for checks that came from a broadcast.
                            yesCRNeT_WiFi(change);
                        } else {
                            Log.i(TAG, "查询车底号信息....失败");
                            mTrainNo="";
                            noCRNeT_WiFi();
                        }
                    }

                    @Override
                    public void callbackString(String data) {
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.i(TAG, "查询车底号信息....异常");
                        mTrainNo="";
                        noCRNeT_WiFi();
                    }

                    // A status-code error changes nothing: mTrainNo and the flag keep their
                    // previous values.
                    @Override
                    public void onErrorcode(Exception e, int statecode, String statusmsg) {

                    }
                });

            } else {
                // On Wi-Fi but not the train SSID.
                Log.e("WifiService", "isCarsWifi 2");
                noCRNeT_WiFi();
                String ng = getState(this);
                // noCRNeT_WiFi has already cleared the flag, so getState reports "WIFI" here and
                // not "CRNET_WIFI".
                if("WIFI".equals(ng)&&change) {
                    ActionNetworkChange action = new ActionNetworkChange("networkChange");
                    action.setNetworkType("WiFi");
                    action.setIp(Device.getIp(this));
                    ActionManager.put(action);
                }
                Log.i(TAG, "网络切换了....");
                if (ng.contains("G")&&change) {
                    ActionNetworkChange action = new ActionNetworkChange("networkChange");
                    action.setNetworkType(ng);
                    action.setIp(Device.getIp(this));
                    ActionManager.put(action);
                }
                // Runs on every pass through this branch, even when the flag was already false, in
                // addition to any refresh that noCRNeT_WiFi schedules.
                refreshAdsData();
            }
        }
    }

    /***
     * 获取流量信息成功（流量过期的时候）
     */
    public void AddExtraFlowActivity(long overBytes) {
        // Opens only when the remaining allowance is used up and the app is in use; for example
        // overBytes 0 or -5 opens the screen and 1024 does not. FLAG_ACTIVITY_NEW_TASK is required
        // to start an activity from a Service context.
        if (overBytes <= 0 && FinalKit.isAppRunning()) {
            Intent mIntent = new Intent(this, AddExtraFlowActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
        }
    }

    private WifiReceiver wifiReceiver;

    /**
     * Three actions are registered, but WifiReceiver acts only on CONNECTIVITY_ACTION and logs the
     * others.
     */
    private void wifiRegister() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiReceiver();
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * Must be called only after wifiRegister has run and at most once, since onDestroy relies on
     * it to drop the single receiver.
     */
    public void unregisterReceiver() {
        unregisterReceiver(wifiReceiver);
    }

    /**
     * The flag, the networkChange action, the wifiState post and the ads refresh happen only on a
     * false-to-true change. The ads flag, the login-or-open step and EventWifiChange run on every
     * call; a second broadcast on the train therefore skips the post but calls openWifi again.
     */
    private void yesCRNeT_WiFi(final boolean  change) {
        Log.i(TAG, "高铁wifi环境---------------------------------------");
        if (!wifiState.CRNeT_WiFi) {
            wifiState.CRNeT_WiFi = true;
            if (change){
                ActionNetworkChange action = new ActionNetworkChange("networkChange");
                action.setNetworkType(WIFI_NAME);
                action.setIp(Device.getIp(this));
                ActionManager.put(action);

            }

            EventBus.getDefault().post(wifiState);
            refreshAdsData();
        }
        // Set on every call, not only on the transition.
        AdsManager.CRNet_WiFi = true;


        //如果没有登录  弹出登录界面
        if (StringUtils.isBlank(App.get().getToken())&&FinalKit.isAppRunning()) {
            // The login screen appears only when the token is blank and the app is in use; with a
            // blank token and the app in the background, openWifi is called and its own token
            // check decides whether anything is sent.
            Intent i = new Intent(getBaseContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(i);
        } else {
            //开通wifi
            openWifi();
        }
        // getState also writes a NET_CHANGE user event as a side effect.
        EventBus.getDefault().post(new EventWifiChange(getState(WifiService.this)));
    }

    /**
     * Mirrors yesCRNeT_WiFi: the ads flag and EventWifiChange are handled on every call, but
     * wifiState is posted and the ads refreshed only on a true-to-false change.
     */
    private void noCRNeT_WiFi() {
        AdsManager.CRNet_WiFi = false;
        Log.i(TAG, "非高铁wifi环境---------------------------------------WifiService.wifiState.CRNeT_WiFi:"+wifiState.CRNeT_WiFi);
        if (wifiState.CRNeT_WiFi) {
            wifiState.CRNeT_WiFi = false;
            EventBus.getDefault().post(wifiState);
            refreshAdsData();
        }
        EventBus.getDefault().post(new EventWifiChange(getState(WifiService.this)));
    }


    /**
     * 开通wifi
     */
    private void openWifi() {

        // Without a non-null, non-empty token nothing is sent and no EventOpenWifi is posted.
        if (App.get().getToken() != null && !"".equals(App.get().getToken())) {
            final String userId = App.get().getUser_2().getPhone();
            String macAddress = Device.getMac(this);
            final String ip = Device.getIp(this);
            // A null MAC is sent as an empty string; otherwise colons are removed, e.g.
            // "a1:b2:c3:d4:e5:f6" becomes "a1b2c3d4e5f6".
            if (macAddress == null) {
                macAddress = "";
            } else {
                macAddress = macAddress.replace(":", "");
            }
            final QueryWifiOpen<OpenWifiPer> request = new QueryWifiOpen<>(getApplicationContext(), userId, macAddress, ip);
            request.start(OpenWifiPer.class, new AppCallback<OpenWifiPer>() {
                @Override
                public void callbackString(String data) {
                }

                @Override
                public void callback(OpenWifiPer bean) {
                    // Success is the string state "0". Success posts EventOpenWifi(true),
                    // refreshes usage and records CRNET_WIFI_WITH_NET; anything else, including a
                    // null bean, records CRNET_WIFI_WITHOUT_NET and posts EventOpenWifi(false).
                    if (bean != null && "0".equals(bean.getState())) {
                        Log.i(TAG, "开通wifi成功..." + bean.toString());
                        EventBus.getDefault().post(new EventOpenWifi(true));
                        //开通wifi后刷新流量值
                        flowInfo();
                        UserEventBeanNew newEvent = new UserEventBeanNew();
                        newEvent.setName("网络切换");
                        newEvent.setKey("NET_CHANGE");
                        newEvent.setValue("CRNET_WIFI_WITH_NET");
                        newEvent.setTimestamp(String.valueOf(System.currentTimeMillis()));
                        if (App.TagON) {
                            Log.e("SONG", "" + newEvent.toString());
                        }
                        UserActionManager.getInstance().writeUserCode2(newEvent);


                    } else {
                        UserEventBeanNew newEvent2 = new UserEventBeanNew();
                        newEvent2.setName("网络切换");
                        newEvent2.setKey("NET_CHANGE");
                        newEvent2.setValue("CRNET_WIFI_WITHOUT_NET");
                        newEvent2.setTimestamp(String.valueOf(System.currentTimeMillis()));
                        if (App.TagON) {
                            Log.e("SONG", "" + newEvent2.toString());
                        }
                        UserActionManager.getInstance().writeUserCode2(newEvent2);
                        if (bean != null) {
                            Log.i(TAG, "开通wifi失败..." + bean.getMsg());

                        } else {
                            Log.i(TAG, "开通wifi失败...");
                        }
                        EventBus.getDefault().post(new EventOpenWifi(false));
                    }
                }

                // Transport and status-code errors are dropped, so no EventOpenWifi is posted and
                // no user event is written in those cases.
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onErrorcode(Exception e, int statecode, String statusmsg) {
                }

            });

        }
    }

    /***
     * 流量查询
     */
    public void flowInfo() {
        // Same token guard as openWifi: with no token, no query is made and the stored counts stay
        // as they are.
        if (App.get().getToken() != null && !"".equals(App.get().getToken())) {
            final String phone = App.get().getUser_2().getPhone();
            final QueryFlowInfo<FlowInfoBean> request = new QueryFlowInfo<>(this, phone);
            request.start(FlowInfoBean.class, new AppCallback<FlowInfoBean>() {

                @Override
                public void callback(FlowInfoBean bean) {
                    // Any exception while reading the response is logged and dropped, leaving the
                    // previous byte counts in place.
                    try {
                        if (bean != null && bean.getStateId() == 0) {
                            Log.i(TAG, "获取流量成功:" + bean.toString());
                            // Both counts are written to the static fields, to wifiState and to an
                            // EventFlowInfo post, so all of these readers see the same values.
                            int usedBytes = bean.getData().getResult().getUsedBytes();
                            int overBytes = bean.getData().getResult().getOverBytes();
                            mUsedBytes=usedBytes;
                            mOverBytes=overBytes;
                            wifiState.usedBytes=usedBytes;
                            wifiState.overBytes=overBytes;
                            EventBus.getDefault().post(new EventFlowInfo(usedBytes, overBytes));
                            // The int is widened to long; zero or a negative value opens the
                            // extra-allowance screen.
                            AddExtraFlowActivity(overBytes);
                        } else {
                            // A null bean is logged as "null"; the stored counts are left
                            // unchanged.
                            Log.i(TAG, "获取流量失败:" + bean);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "获取流量解析异常", e);
                    }

                }

                @Override
                public void callbackString(String data) {

                }

                @Override
                public void onError(Exception e) {
                    Log.i(TAG, "获取流量异常：" + e.getMessage());
                }

                @Override
                public void onErrorcode(Exception e, int statecode, String statusmsg) {

                }

            });
        }
    }

    /***
     * 刷新广告
     * 延迟2秒
     */
    public void refreshAdsData() {

        // new Handler() binds to the calling thread's Looper, so the caller must have one. Each
        // call schedules its own AdsManager.init, so several calls within 2000 ms lead to several
        // inits.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdsManager.init(getApplication());
            }
        }, 2000);


    }

    /**
     * Re-applies the current flag without re-checking the SSID. When it is true,
     * yesCRNeT_WiFi(true) skips the transition work but runs the login-or-open step again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wifiChange(NetErrorEvent event) {
        Log.i(TAG, "NetErrorEvent。。。。。。" + event);
        if (wifiState.CRNeT_WiFi) {
            yesCRNeT_WiFi(true);
        } else {
            noCRNeT_WiFi();
        }
        MyWifiManager manager = new MyWifiManager(this);

        // Usage is refreshed only when MyWifiManager reports the train connection and the Wi-Fi
        // network is connected.
        if (manager.isConnectCars()&&isWifiAvailable(this)) {
            flowInfo();
        }


    }

    /**
     * 广播接收器
     */
    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only CONNECTIVITY_ACTION or ACTION_CRNET trigger a check, with change=true; the two
            // WifiManager actions are logged and ignored.
            String action = intent.getAction();
            Log.e(TAG, "接收到的广播：action:" + action);
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || ACTION_CRNET.equals(action)) {
                isCarsWifi(true);
            }
        }
    }
    /**
     * 是否链接上了网络
     */

    public static boolean isNetworkAvailable(Context context) {
        // Evaluation stops early: when Wi-Fi is connected, isMobileAvailable is not called and the
        // App mobile flag keeps its old value.
        return isWifiAvailable(context) || isMobileAvailable(context);
    }

    /**
     * 是否链接上wifi
     */
    public static boolean isWifiAvailable(Context context) {

        // A null context, or no Wi-Fi network info, yields false and stores false in App.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                // Only a connected Wi-Fi network counts; the result is also cached in App.
                App.get().setWifi(mWiFiNetworkInfo.isConnected());
                return mWiFiNetworkInfo.isConnected();
            }
        }
        App.get().setWifi(false);
        return false;
    }


    /**
     * 移动网络是否可用
     */
    public static boolean isMobileAvailable(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                // Uses isAvailable, not isConnected, so a mobile network counts as available even
                // when it is not connected.
                App.get().setMobile(mMobileNetworkInfo.isAvailable());
                return mMobileNetworkInfo.isAvailable();
            }
        }
        App.get().setMobile(false);
        return false;
    }

    /**
     * 是否是wifi
     */
    public static boolean isWifi(Context context) {
        // Looks at the active network, unlike isWifiAvailable, which looks at the Wi-Fi network
        // info; the two can disagree, for example while Wi-Fi is connected but another network is
        // active.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;

    }

    /**
     * 是否是移动网络
     */
    public static boolean is4G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE;
    }


    /**
     * 获取当前的网络
     */

    public static String isNG(Context context) {
        // Returns "NOSIGNAL" unless the active network is mobile. Known subtypes map to "2G", "3G"
        // or "4G"; for any other subtype, the name is compared against three 3G names and
        // otherwise returned as it is.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        int networkType;
        String status = "NOSIGNAL";
        if (ni != null && ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            String _strSubTypeName = ni.getSubtypeName();
            networkType = ni.getSubtype();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    status = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    status = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    status = "4G";
                    break;
                default:
                    // 三种3G制式
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                            || _strSubTypeName.equalsIgnoreCase("WCDMA")
                            || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {

                        status = "3G";

                    } else {

                        // An unlisted subtype is reported by its raw name, so callers can receive
                        // values beyond the fixed labels.
                        status = _strSubTypeName;

                    }
                    break;
            }


        }
        return status;
    }

    private boolean isConnect(Intent intent) {
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // True only when the broadcast carries network info whose state is CONNECTED; a missing
        // extra gives false.
        return networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState();
    }

    /***
     * 获取当前设备联网状态
     */
    public static String getState(Context con) {
        // Checks Wi-Fi first (the flag picks "CRNET_WIFI" or "WIFI"), then mobile availability,
        // and otherwise returns "NOSIGNAL". Every branch writes a NET_CHANGE user event, so each
        // call is recorded.
        String state = null;
        if (isWifi(con)) {
            if (wifiState.CRNeT_WiFi) {
                state = "CRNET_WIFI";

                UserEventBeanNew newEvent = new UserEventBeanNew();
                newEvent.setName("网络切换");
                newEvent.setKey("NET_CHANGE");
                newEvent.setValue(state);
                newEvent.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (App.TagON) {
                    Log.e("SONG", "" + newEvent.toString());
                }
                UserActionManager.getInstance().writeUserCode2(newEvent);
            } else {
                state = "WIFI";
                UserEventBeanNew newEvent = new UserEventBeanNew();
                newEvent.setName("网络切换");
                newEvent.setKey("NET_CHANGE");
                newEvent.setValue(state);
                newEvent.setTimestamp(String.valueOf(System.currentTimeMillis()));
                if (App.TagON) {
                    Log.e("SONG", "" + newEvent.toString());
                }
                UserActionManager.getInstance().writeUserCode2(newEvent);
            }

        } else if (isMobileAvailable(con)) {
            // isMobileAvailable may be true while the active network is not mobile, in which case
            // isNG returns "NOSIGNAL" even from this branch.
            String nwg = isNG(con);
            state = nwg;
            UserEventBeanNew newEvent = new UserEventBeanNew();
            newEvent.setName("网络切换");
            newEvent.setKey("NET_CHANGE");
            newEvent.setValue(state + "");
            newEvent.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if (App.TagON) {
                Log.e("SONG", "" + newEvent.toString());
            }
            UserActionManager.getInstance().writeUserCode2(newEvent);
        }

        else {
            state = "NOSIGNAL";
            UserEventBeanNew newEvent = new UserEventBeanNew();
            newEvent.setName("网络切换");
            newEvent.setKey("NET_CHANGE");
            newEvent.setValue(state);
            newEvent.setTimestamp(String.valueOf(System.currentTimeMillis()));
            if (App.TagON) {
                Log.e("SONG", "" + newEvent.toString());
            }
            UserActionManager.getInstance().writeUserCode2(newEvent);
        }


        return state;
    }


}
