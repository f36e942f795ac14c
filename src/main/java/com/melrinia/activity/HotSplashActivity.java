package com.melrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.lanvoro.ads.library.act.AdsSplash;

/**
 * Splash ad shown when the app comes back from the background (MainActivity.onRestart). It closes
 * when the ad time is over or the ad is skipped; tapping the ad opens it and closes this screen.
 */
public class HotSplashActivity extends Activity {

    private AdsSplash ads;
    private final Handler handler = new Handler();
    private final Runnable close = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ads = new AdsSplash(this);
        int time = ads.initView();
        // 0 means no cached ad to show.
        handler.postDelayed(close, time > 0 ? time : 0);
        ads.setOnSkipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(close);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(close);
        ads.onDestroy();
        ads.destory();
        super.onDestroy();
    }
}
