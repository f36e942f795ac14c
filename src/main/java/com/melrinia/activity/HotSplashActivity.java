package com.melrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lanvoro.ads.library.act.AdsSplashDialog;

/**
 * Splash ad shown when the app comes back from the background (MainActivity.onRestart), in the
 * full-screen AdsSplashDialog. This screen closes with the dialog: when the ad time is over, on
 * skip, or when the ad page it opened is left (EventExit); at once when no ad is cached.
 */
public class HotSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AdsSplashDialog ads = new AdsSplashDialog(this);
        ads.setAdsListener(new AdsSplashDialog.AdsListener() {
            @Override
            public void finish() {
                HotSplashActivity.this.finish();
            }
        });
        if (ads.isShow()) {
            ads.show();
        } else {
            ads.dismiss();
            finish();
        }
    }
}
