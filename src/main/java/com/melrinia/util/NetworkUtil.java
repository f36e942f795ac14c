/*
 * Classifies connectivity into status codes from two checks: whether Wi-Fi or mobile data is
 * usable, and whether the device is on Wi-Fi while App reports being in a train. As a side effect
 * it writes the wifi, mobile and connected flags into App. It can also schedule a repeating alarm
 * that starts a service, and it asks the server for train info, reporting the result to one
 * listener shared by all instances.
 */
package com.melrinia.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryTrainInfo;
import com.melrinia.App;
import com.melrinia.bean.TrainInfoBean;

import retrofit2.HttpException;

public class NetworkUtil {
    Context context;

    public NetworkUtil(Context context) {
        this.context = context;
    }

    /**
     * Codes returned by getAppNetStatus; the three below are returned by appStatus.
     */
    public static final int STATUS_IPLUSC = 43725;
    public static final int STATUS_I = 43726;
    public static final int STATUS_C = 43727;
    public static final int STATUS_NIC = 43728;


    public static final int STATUS_IC = 43817;
    public static final int STATUS_I_ONLY = 43818;
    public static final int STATUS_C_ONLY = 43819;

    /**
     * Static, so a listener set through any instance replaces the earlier one, and every
     * isCarsWifi call reports to it.
     */
    private static NetWorkListener netWorkListener;

    /**
     * 轮询方案：AlarmManager
     */
    // 设置一个闹钟，每隔一段时间唤醒一下我们的service
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, cls);
        i.setAction(action);
        // Request code 0 and the same class and action let stopPollingService rebuild a matching
        // PendingIntent; scheduling again with the same one replaces the earlier alarm instead of
        // adding a second.
        PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        long triggerAtTime = SystemClock.elapsedRealtime();
        // The first run is due immediately and then repeats every seconds * 1000 ms, so 30 gives
        // 30000 ms; ELAPSED_REALTIME does not wake a sleeping device.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000, pi);
    }

    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, cls);
        i.setAction(action);
        PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pi);
    }


    /**
     * 根据是否处于中铁网及网络是否可用返回状态
     */
    public static int appStatus(Context mContext) {
        // Off the train Wi-Fi the result is STATUS_I_ONLY even with no network at all;
        // availability is checked only when isCRNetWifi is true.
        if (isCRNetWifi(mContext)) {
            return isNetworkAvailable(mContext) ?
                    STATUS_IC :
                    STATUS_C_ONLY;
        } else return STATUS_I_ONLY;
    }

    public static int getAppNetStatus(Context mContext) {
        if (isNetworkAvailable(mContext)) {
//        连上某一网络
            return isCRNetWifi(mContext) ? //且该网络属于中铁网（接入中铁网）
                    STATUS_IPLUSC :
                    STATUS_I;
        } else return isCRNetWifi(mContext) ?//没有连接任何网络且中铁网
                STATUS_C ://连上中铁网
                STATUS_NIC;//没有连接任何正常网络
    }


    /**
     * WIFI是否是中铁网
     *
     * @return
     */
    public static boolean isCRNetWifi(Context context) {
        // Both must hold, so a mobile-only connection inside a train, or Wi-Fi outside one,
        // returns false.
        return
                com.sylevel.http.utils.NetUtil.isWifi(context)
                        && App.get().isInTrain();
    }

    public void setNetWorkListener(NetWorkListener netWorkListener) {
        this.netWorkListener = netWorkListener;
        // The check runs right away with this instance's context, so the new listener gets a
        // result without a separate call.
        isCarsWifi(context);
    }

    public interface NetWorkListener {
        void result(boolean trainMode, String trainNo);
    }

    /**
     * 查询是否在车内，结果通过监听器回调
     */
    public static void isCarsWifi(Context context) {
        // Without Wi-Fi the listener is answered at once with false, and no server query is made.
        if (!com.sylevel.http.utils.NetUtil.isWifi(context)) {
            if (netWorkListener != null)
                netWorkListener.result(false, null);
        } else {
            QueryTrainInfo<TrainInfoBean> request = new QueryTrainInfo<>(context);
            request.start(TrainInfoBean.class, new AppCallback<TrainInfoBean>() {
                // callbackString and onErrorcode are empty, so those outcomes report nothing to
                // the listener.
                @Override
                public void callbackString(String info) {

                }

                @Override
                public void callback(TrainInfoBean trainInfoBean) {
                    Log.i("NetworkUtil", trainInfoBean.toString());
                    if (netWorkListener != null) {
                        // A stateId of 0 reports train mode with the first entry of the returned
                        // train number list; any other value reports false.
                        if (trainInfoBean.getStateId() == 0) {
                            netWorkListener.result(true, trainInfoBean.getMap().getTrainNo().get(0));
                        } else netWorkListener.result(false, null);
                    }
                }

                @Override
                public void onErrorcode(Exception bean, int statecode, String string) {

                }

                @Override
                public void onError(Exception e) {
                    Log.i("NetworkUtil", String.valueOf(e.getMessage()));
                    if (netWorkListener != null)
                        netWorkListener.result(false, null);
                    if (e instanceof HttpException) {
                        HttpException error = (HttpException) e;
                        int code = error.response().code();
                        if (code == 401) {
                        }
                    }
                }
            });
        }
    }

    // 判断网络是否可用,如果可用则返回true.不可用则返回false
    public static boolean isNetworkAvailable(Context context) {
        // Because of short-circuiting, when Wi-Fi is available the mobile check is skipped and
        // App's mobile flag is not refreshed on that call; the checks then run again for the
        // return value.
        App.get().setConnected(isWifiAvailable(context) || isMobileAvailable(context));
        return (isWifiAvailable(context) || isMobileAvailable(context));
    }

    public static boolean isWifiAvailable(Context context) {
        /**
         * 容错
         */
        if (context == null) {
            App.get().setWifi(false);
            return false;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null) {
            // Only a connected Wi-Fi network counts as available.
            App.get().setWifi(mWiFiNetworkInfo.isConnected());
            return mWiFiNetworkInfo.isConnected();
        }
        App.get().setWifi(false);
        return false;
    }

    public static boolean isMobileAvailable(Context context) {
        if (context == null) {
            App.get().setMobile(false);
            return false;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobileNetworkInfo != null) {
            // isAvailable, unlike the isConnected used for Wi-Fi, can be true for a mobile network
            // that is possible but not currently connected.
            App.get().setMobile(mMobileNetworkInfo.isAvailable());
            return mMobileNetworkInfo.isAvailable();
        }
        App.get().setMobile(false);
        return false;
    }

}
