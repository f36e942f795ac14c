/*
 * Shows a splash ad stored on the device, either an image or an MP4 video, over the host
 * activity's content. It also runs a countdown on a skip button, reports an impression and opens
 * BrowserActivity when the ad is tapped. The constructor inflates the layout hidden and reads the
 * saved splash bean. initView then binds the views, picks video or image from the URL, and adds
 * the layout only when the cached file exists and the skip time is positive. It also schedules the
 * player release and the countdown. onRestart and restart show the ad again once the configured
 * minutes have passed since the bean's save time, and dismiss removes the layout and restores the
 * status bar.
 */
package com.lanvoro.ads.library.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvoro.ads.library.R;
import com.lanvoro.ads.library.act.webview.BrowserActivity;
import com.lanvoro.ads.library.ads.AdsSplashHttp;
import com.lanvoro.ads.library.bean.AdsBeanSplash;
import com.lanvoro.ads.library.request.AdsShowRequest;
import com.lanvoro.ads.library.utils.BitmapUtils;
import com.lanvoro.ads.library.utils.Database;
import com.lanvoro.ads.library.utils.FilePath;

import java.lang.ref.SoftReference;

public class AdsSplash implements SurfaceHolder.Callback{

    private SurfaceView surface;
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private View rootview;
    /**
     * Held softly and cleared by destory. Most methods cast it to Activity, so the object must be
     * built with an Activity.
     */
    private SoftReference<Context> context;
    private Button skipView;                      //跳过
    private ImageView emptyView;
    private ImageView adImage,adDefault;
    private boolean stop = false;
    private Class<?> mainClass ;
    View.OnClickListener skip ;
    /**
     * Display time in milliseconds, as parsed from the bean's skip time. It is 0 when there is
     * nothing cached to show.
     */
    private int time;  //控制关闭
    private String linkType;
    private String videoUrl;
    private String showSkipBtn;   //是否显示跳过按钮
    private AdsBeanSplash splash;
    //关闭广告视频
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdsSplash.this.onDestroy();
        };
    };
    /**
     * Seconds left on the skip button, decremented by timeH.
     */
    int timeRun;

    Handler timeH = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counts down but never below 1. With 5000 ms the button shows 5, 4, 3, 2, 1, and the
            // chain stops once it reaches 1. With 0 ms it shows 0 and the next tick leaves it at
            // 0.
            if(timeRun-1>0){
                timeRun--;
            }
            if(skipView!=null){
                skipView.setText("跳过( "+timeRun+" )");
            }
            if(timeRun>1 && timeH!=null){
                timeH.sendEmptyMessageDelayed(0,1000);
            }

        };
    };

    public AdsSplash(Context context) {
        this.context = new SoftReference<Context>(context);
        init();
    }

    public void setMainClass(Class<?> mainClass){
        this.mainClass = mainClass;
    }

    /**
     * Runs before initView, so the layout starts GONE. It only becomes visible if a saved splash
     * bean exists.
     */
    private void init() {
        rootview = View.inflate(context.get(), R.layout.ads_layout_splash, null);
        rootview.setVisibility(View.GONE);
        splash = Database.getSplashBean(context.get());
        // The focused root consumes every key event delivered to it, so keys do not reach the host
        // while the splash holds focus.
        rootview.setFocusable(true);
        rootview.requestFocus();
        rootview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //屏蔽按键事件
                return true;//如果返回true,事件传递就被中止
            }
        });
    }

    /**
     * 跳过
     * @param skip
     */
    public  void setOnSkipClickListener(final View.OnClickListener skip){
        // skipView is only assigned in initView, so initView must run first. A null listener
        // leaves the button with no click action.
        if(skip!=null)
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdsSplash.this.onDestroy();
                    skip.onClick(skipView);
                }
            });
    }

    /**
     * Returns the display time in ms so the caller can schedule dismiss. A return of 0 means the
     * view was not attached.
     */
    public int initView() {
        skipView = (Button) rootview.findViewById(R.id.skip);
        skipView.setVisibility(View.GONE);
        emptyView = (ImageView) rootview.findViewById(R.id.empty_view);
        adImage = (ImageView) rootview.findViewById(R.id.ad_image);
        adDefault = (ImageView) rootview.findViewById(R.id.ad_default);
        surface = (SurfaceView) rootview.findViewById(R.id.surface);
        surfaceHolder = surface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        if (splash != null) {
            rootview.setVisibility(View.VISIBLE);
            String splashTime = splash.getSkipTime();
            String url = splash.getImageUrl();
            String baoguangUrl = splash.getBtnView();
            String marginBottom = splash.getMarginBottom() ;
            linkType = splash.getLinkType();
            showSkipBtn = splash.getShowSkipBtn();
            boolean hasAdsCache;
            // A URL containing ".mp4" in any case is treated as video. Anything else is treated as
            // an image.
            if(url.toLowerCase().contains(".mp4")){
                hasAdsCache = initVideo(url,baoguangUrl,splashTime);
            }else {
                hasAdsCache = initSplash(url,baoguangUrl,splashTime);
            }
            initAdsViewSize(marginBottom);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if(!hasAdsCache){
                time = 0;
            }
            // The skip time string must parse as an int, or NumberFormatException is thrown. A
            // cached ad with skip time "3000" yields 3000.
            time = hasAdsCache ? Integer.parseInt(splashTime) : 0;
            // The view is only attached and the status bar hidden when there is something to show
            // for a positive time.
            if(time>0){
                Activity act = ((Activity) context.get());
                act.addContentView(rootview, params);
                hideStatusBar();
            }
            AdsSplashHttp.init(context.get());
            // Releases the video player after the raw skip time, even when nothing was cached and
            // time is 0.
            handler.sendEmptyMessageDelayed(0, Integer.parseInt(splashTime));
            TimeRun(time);
        }else{
            AdsSplashHttp.init(context.get());
            time = 0;
        }
        return time ;
    }

    /**
     * Reloads the bean, so a later restart sees the current saved values. Save time is compared in
     * seconds, and skipTimeAgain is in minutes. A value of 30 means more than 1800 s must have
     * passed.
     */
    public boolean onRestart(){
        splash = Database.getSplashBean(context.get());
        if(splash==null){
            return false;
        }
        long now = System.currentTimeMillis()/1000;
        long lastTime = splash.getSaveTime();
        Log.i("AdsSplash", "冷启动时间：" + (splash.getSkipTimeAgain()*60L));
        Log.i("AdsSplash", "现在的时间：" + (now-lastTime));
        if(now-lastTime>(splash.getSkipTimeAgain()*60L)){
            Log.i("AdsSplash", "启动。。。。");
            return true;
        }
        Log.i("AdsSplash", "未启动。。。。");
        return false;
    }

    /**
     * Reads splash without a null check, so it relies on a non-null bean, as left by the
     * constructor or a true onRestart.
     */
    public void restart() {
        long now = System.currentTimeMillis()/1000;
        long lastTime = splash.getSaveTime();
        Log.i("AdsSplash", "冷启动时间：" + (splash.getSkipTimeAgain()*60L));
        Log.i("AdsSplash", "现在的时间：" + (now-lastTime));
        if(now-lastTime>(splash.getSkipTimeAgain()*60L)){
            // A return of 0 makes the posted dismiss run almost at once, which removes nothing if
            // the view was never attached.
            int time = initView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, time);
            setOnSkipClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            Log.i("AdsSplash", "启动。。。。");
        }else{
            Log.i("AdsSplash", "未启动。。。。");
        }
    }

    /**
     * Safe to call repeatedly: the view is only removed while it has a parent. The fullscreen flag
     * is always cleared.
     */
    public void dismiss(){
            if(rootview.getParent()!=null){
                ((ViewGroup)rootview.getParent()).removeView(rootview);
            }
            showStatusBar();
    }

    /**
     * The value is a percentage-like weight split. For example, "80" gives the ad image and the
     * surface weight 80 and the empty view weight 20, so the ad fills the top 80% of a weighted
     * LinearLayout. Empty or blank input keeps the layout weights.
     */
    private void initAdsViewSize(String marginBottom) {
        Log.i("initAdsViewSize", ""+marginBottom);
        if(marginBottom==null || "".equals(marginBottom.trim())){
            return;
        }
        int margin = Integer.parseInt(marginBottom);
        LinearLayout.LayoutParams params ;

        params = (LinearLayout.LayoutParams)adImage.getLayoutParams();
        params.weight = margin ;
        adImage.setLayoutParams(params);

        params = (LinearLayout.LayoutParams)surface.getLayoutParams();
        params.weight = margin ;
        surface.setLayoutParams(params);

        params = (LinearLayout.LayoutParams)emptyView.getLayoutParams();
        params.weight = 100-margin ;
        emptyView.setLayoutParams(params);
    }

    /**
     * Returns false when the image is not cached locally, which makes initView show nothing.
     * Loading itself is asynchronous.
     */
    private boolean initSplash(String url,final String baoguangUrl,final String splashTime){
        Log.i("AdsSplash", "url"+url);
        surface.setVisibility(View.GONE);

        if(!FilePath.hasImage(context.get(), url)){
            Log.i("AdsSplash", "本地缓存广告图不存在" + url);
            return false;
        }

        String imagePath = FilePath.getImagePath(context.get(), url);
        Log.i("AdsSplash", "本地缓存广告图存在" + imagePath);

        BitmapUtils.show(context.get(), imagePath, adImage, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if("1".equals(showSkipBtn)){
                    skipView.setVisibility(View.VISIBLE);
                }else{
                    skipView.setVisibility(View.GONE);
                }
                Log.i("AdsSplash", "曝光量");
                new AdsShowRequest(context.get(), baoguangUrl, AdsSplashHttp.placementNo);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        infoAction();
                    }
                });
                return false;
            }
        });

        return true;
    }

    /**
     * Only resolves the local path. Playback starts in surfaceCreated, which requires videoUrl to
     * be non-null.
     */
    private boolean initVideo(String url,String baoguangUrl,String splashTime) {
        adImage.setVisibility(View.GONE);
        surface.setVisibility(View.VISIBLE);

        if(!FilePath.hasVideo(context.get(),url)){
            return false;
        }
        videoUrl = FilePath.getVideoPath(context.get(),url);
        surfaceHolder.addCallback(this);

        //曝光量
        new AdsShowRequest(context.get(), baoguangUrl, AdsSplashHttp.placementNo);
        surface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoAction();
                }
        });
        return true;
    }


    /**
     * linkType null or "2" makes a tap do nothing. Any other value reports the click URL and opens
     * the link in BrowserActivity.
     */
    private void infoAction(){
        if (linkType == null) {
            return;
        }
        if ("2".equals(linkType.trim())) {
            return;
        }
        String linkUrl = splash.getLinkUri();
        String title = splash.getTitle();
        String clickUrl = splash.getClickUri();
        new AdsShowRequest(context.get(), clickUrl, AdsSplashHttp.placementNo);

        Intent intent = new Intent(context.get(), BrowserActivity.class);
        intent.putExtra("linkUrl", linkUrl);
        intent.putExtra("title",title);
        // Passing the main class name lets the browser screen know which activity to open
        // afterwards.
        if(mainClass !=null){
            intent.putExtra("mainclass", mainClass.getName());
        }
        context.get().startActivity(intent);

        // The host activity is finished in both branches. Only with a main class is the overlay
        // also removed, 300 ms later.
        if(mainClass!=null){
            ((Activity)context.get()).finish();
            new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                },300);
        }else{
            ((Activity)context.get()).finish();
        }


        }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Image ads never set videoUrl, so surface creation is ignored for them.
        if(videoUrl==null) return;

        if("1".equals(showSkipBtn)){
            skipView.setVisibility(View.VISIBLE);
        }else{
            skipView.setVisibility(View.GONE);
        }

        // prepare is synchronous on the calling thread. Any failure in setting the source,
        // preparing or starting is only printed, leaving a blank surface.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDisplay(holder);
        try {
            player.setDataSource(videoUrl);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts ms to whole seconds, so 4500 shows 4. The first tick follows one second later.
     */
    private void TimeRun(int time){
        timeRun = time/1000;
        if(skipView!=null){
            skipView.setText("跳过( "+timeRun+" )");
        }
        if(timeH!=null){
            timeH.sendEmptyMessageDelayed(0,1000);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Only releases the video player. The layout stays attached until dismiss.
     */
    public void onDestroy() {
        // A player that is still playing is stopped; any existing player is released.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * Uses the full-screen window flag to hide the status bar while the ad covers the screen.
     * showStatusBar clears the same bit.
     */
    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = ((Activity)context.get()).getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity)context.get()).getWindow().setAttributes(attrs);
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attrs = ((Activity)context.get()).getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity)context.get()).getWindow().setAttributes(attrs);
    }

    /**
     * After this call, context is null, so any method that reads it will throw.
     */
    public void destory() {
        context.clear();
        context = null ;
    }
}
