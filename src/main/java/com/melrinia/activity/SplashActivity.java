/*
 * Launch screen. It requests runtime permissions; once the request completes, it waits one second,
 * then starts AdsService and a splash ad, and a Handler message later calls toMain. toMain sends a
 * first launch or an upgraded install to WelcomeGuideActivity after refreshing the H5 files, and
 * everything else to mainIntent while starting WifiService. Alongside this, isCarsWifi waits for a
 * train-network result. For a logged-in user it requests Wi-Fi opening; otherwise it retargets
 * mainIntent to LoginActivity. Any key event sets isStop, after which toMain does nothing.
 */
package com.melrinia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvoro.ads.library.act.AdsSplash;
import com.linsh.utilseverywhere.Utils;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryWifiOpen;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.bean.OpenWifiPer;
import com.melrinia.event.EventExit;
import com.melrinia.log.UserActionManager;
import com.melrinia.service.AdsService;
import com.melrinia.service.WifiService;
import com.melrinia.util.ConsUtil;
import com.melrinia.util.Device;
import com.melrinia.util.FileUtils;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.NetworkUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set true by any dispatched key event; once true, toMain returns without navigating.
     */
    private boolean  isStop = false;
    /**
     * Created in onCreate for Main2Activity; toLogin may replace it with LoginActivity before
     * toMain starts it.
     */
    private Intent mainIntent;
    NetworkUtil networkUtil;
    private AdsSplash ads;
    ImageView adDefault;
    /**
     * Every message on this handler calls toMain, whatever its what value; showAds posts what 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            toMain();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adDefault = (ImageView) findViewById(R.id.ad_default);
        Utils.init(this);
        EventBus.getDefault().register(this);
        // Created before permission() and isCarsWifi() run, because toLogin may overwrite it from
        // the network callback.
        mainIntent = new Intent(this, Main2Activity.class);
        permission();
        isCarsWifi();

    }

    private void permission() {
        RxPermissions.getInstance(this)
                .request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        // The granted value is ignored, so the ad is shown after 1000 ms whether
                        // or not the permissions were granted.
                        new Handler().postDelayed(new Runnable(){
                            public void run() {
                                showAds();
                            }
                        }, 1000);



                        // Adds a devId header taken from App's IMEI to FinalHttp for later
                        // requests.
                        FinalHttp.addHeader("devId", App.get().getImei());

                        UserActionManager.deleteLogFile();
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showAds() {
        startService(new Intent(this, AdsService.class));
        ads = new AdsSplash(SplashActivity.this);
        ads.setMainClass(MainActivity.class);
        int skipTime = ads.initView();//加载广告
        // A positive skip time is the delay in milliseconds before toMain; for example 3000 gives
        // three seconds. Zero or negative falls back to 4000 ms.
        if (skipTime > 0) {
            handler.sendEmptyMessageDelayed(0, skipTime);
        } else {
            handler.sendEmptyMessageDelayed(0, 4000);
        }

        // Skip calls toMain at once while the timer message may still be pending. Both branches
        // clear pending messages and check isFinishing, so neither starts twice.
        ads.setOnSkipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMain();
            }
        });
    }

    /**
     * Adds a 100 by 100 image at a 50-pixel offset; tapping it stops App's music and hides the
     * image.
     */
    private void showStopMusic() {
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.stop_music);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(100,100);
        layoutParams.leftMargin = 50;
        layoutParams.topMargin = 50;
        addContentView(imageView,layoutParams);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.get().music.stop();
                imageView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Drops the pending timer message so toMain does not run after back has closed the splash.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }

    /**
     * Returns the package versionCode as a float, or 0 when the lookup throws.
     */
    public static float getAppVersionCode(Context context) {
        float versioncode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        return versioncode;
    }

    /**
     * 判断程序是否是新版本
     */
    private boolean isNewVersion() {
        // A stored 0 means no version was recorded yet, so the current one is stored and true
        // returned. Trace: stored 5 and current 6 stores 6 and returns true; stored 6 and current
        // 6 returns false. Because it records the version, a second call returns false.
        float oldVersionCode = FinalKit.fetchFloat("key_newversion", 0);
        float versionCode = getAppVersionCode(getBaseContext());
        if (oldVersionCode == 0) {
            FinalKit.putFloat("key_newversion", versionCode);
            return true;
        } else {
            if (versionCode > oldVersionCode) {
                FinalKit.putFloat("key_newversion", versionCode);
                return true;
            } else {
                return false;
            }
        }
    }

    private void toMain() {
        if (!isStop) {
            // "key_firstlaunch" defaults to false, so the guide path is taken unless true has been
            // stored. isNewVersion runs on every call and updates the stored version either way.
            boolean isFirstOpen = FinalKit.fetchBoolean("key_firstlaunch", false);
            boolean newVersion = isNewVersion();
            if (!isFirstOpen || newVersion) {
                // The isFinishing check and the message removal keep the skip button and the timer
                // from both navigating.
                if (isFinishing()) {
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                // Both folders are wiped before copyH5Files, so the copy repopulates them from the
                // APK.
                String targetPath = ConsUtil.dir_appcache_h5_inspector;
                FileUtils.deleteFolderFile(targetPath, true);
                String wifi12306pkg = ConsUtil.dir_appname;
                FileUtils.deleteFolderFile(wifi12306pkg, true);

                // Runs synchronously on the calling thread before the guide activity starts.
                copyH5Files();
                //首次启动或新版本 则跳入引导页
                Intent intent = new Intent(this, WelcomeGuideActivity.class);
                startActivity(intent);
                finish();

            } else {
                if (!isFinishing()) {
                    handler.removeCallbacksAndMessages(null);//清除所有未处理的消息

                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    // WifiService is started only on this path, not on the guide path.
                    WifiService.start(this);
                    finish();
                }

            }
        }

    }

    /**
     * 从ＡＰＫ内取出file copy到本地
     */
    private void copyH5Files() {
        // Copies cordova.zip from assets, then copies each top-level entry of the "h5" asset
        // folder into the target directory unless a file of that name already exists. On the
        // toMain path the folder was just deleted, so every entry is copied. An IOException is
        // logged and stops copying at that point.
        try {
            FileUtils.copyAssetFileToFiles(getApplicationContext(), "cordova.zip");
            String targetPath = ConsUtil.dir_appcache_h5_inspector;
            File fileDir = new File(targetPath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String[] list = getAssets().list("h5");
            if (list != null) {
                for (String iStr : list) {
                    File f = new File(targetPath + "/" + iStr);
                    if (!f.exists()) {
                        FinalKit.copyAssets("h5/" + iStr, targetPath + "/" + iStr);
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }


    }

    @Override
    protected void onStop() {
        // Stopping releases the ad through onDestroy; onDestroy of the activity later also calls
        // ads.destory.
        if (ads != null) {
            ads.onDestroy();
        }
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key, not only back, counts. If a key is pressed during the ad, the timer's toMain
        // does nothing and the splash stays open.
        isStop = true;
        return super.dispatchKeyEvent(event);
    }

    public void isCarsWifi() {
        networkUtil = new NetworkUtil(this);
        networkUtil.setNetWorkListener(new NetworkUtil.NetWorkListener() {
            @Override
            public void result(boolean boo, String trainNo) {
                // boo reports a train network; a blank train number is stored as an empty string.
                App.get().setInTrainNo(boo);
                FinalKit.putString("key_train_no", StringUtils.isNotBlank(trainNo) ? trainNo : "");
                if (boo) {//是列车wifi则开通wifi或改为跳转登录页
                    // Retargeting mainIntent only matters if this result arrives before toMain
                    // starts the main path.
                    toLogin();
                }
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (networkUtil != null) {
            // Clearing the listener stops network results from reaching the destroyed activity.
            networkUtil.setNetWorkListener(null);
        }
        adDefault.setImageDrawable(null);
        adDefault = null;
        if (ads != null) {
            ads.destory();
        }
    }


    private void toLogin() {
        // A null or empty token shows a toast and points mainIntent at LoginActivity, so the
        // normal toMain path opens login instead of Main2Activity.
        if (App.get().getToken() == null || "".equals(App.get().getToken())) {
            Toast.makeText(this, "请先登录，才能使用高铁wifi", Toast.LENGTH_SHORT).show();
            mainIntent = new Intent(this, LoginActivity.class);
        } else {
            openWifi();
        }
    }


    private void openWifi() {

        String username = App.get().getUser_2().getPhone();

        String macKey = Device.getMac(this);
        String ip = Device.getIp(this);
        // A null MAC becomes empty; otherwise colons are stripped, for example "aa:bb:cc:dd:ee:ff"
        // becomes "aabbccddeeff".
        if(macKey == null){
            macKey = "";
        }else{
            macKey = macKey.replace(":","");
        }
        QueryWifiOpen<OpenWifiPer> queryWifiOpen = new QueryWifiOpen<>(getApplicationContext(), username,macKey,ip);
        queryWifiOpen.start(OpenWifiPer.class, new AppCallback<OpenWifiPer>() {


            @Override
            public void callback(OpenWifiPer result) {
                // State "0" marks the train Wi-Fi as opened. A null result or any other state
                // clears it. The error callbacks leave the flag unchanged.
                if (result != null && "0".equals(result.getState())) {
                    App.get().setTrainWifi(true);
                    Log.i("SplashActivity","开通wifi成功..."+result.toString()
                    );
                } else {
                    App.get().setTrainWifi(false);
                    Log.i("SplashActivity","开通wifi失败..."
                    );
                }
            }

            @Override
            public void callbackString(String result) {

            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {

            }
        });

    }


    /**
     * Lets a posted EventExit close the splash even before toMain has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        finish();
    }
}
