/*
 * Shows a locally cached splash ad in a full-screen dialog, either an image loaded through Glide
 * or an mp4 played by MediaPlayer on a SurfaceView, for a delay read from the stored splash bean.
 * Construction inflates the layout, reads the bean and lets initView decide whether cached media
 * exists and how long to show it. show opens the dialog only when that delay is positive and posts
 * a delayed message that skips the ad. The skip button, that timer and an EventExit event all
 * notify the listener and dismiss, which releases the player and restores the host activity's
 * status bar.
 */
package com.lanvoro.ads.library.act;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanvoro.ads.library.R;
import com.lanvoro.ads.library.act.webview.Browser12306Activity;
import com.lanvoro.ads.library.ads.AdsSplashHttp;
import com.lanvoro.ads.library.bean.AdsBeanSplash;
import com.lanvoro.ads.library.request.AdsShowRequest;
import com.lanvoro.ads.library.utils.BitmapUtils;
import com.lanvoro.ads.library.utils.Database;
import com.lanvoro.ads.library.utils.EventExit;
import com.lanvoro.ads.library.utils.FilePath;

import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdsSplashDialog extends Dialog implements SurfaceHolder.Callback,View.OnClickListener {

    private MediaPlayer  player;
    private String videoUrl;
    private SurfaceHolder surfaceHolder;
    private ImageView adImage;
    private SurfaceView surface;


    private boolean stop = false;
    /**
     * Display delay in milliseconds, passed to sendEmptyMessageDelayed; zero means there is
     * nothing to show.
     */
    private int time =0;
    private SoftReference<Context> context;
    private ImageView skipView;
    /**
     * A value of "2" (after trimming), or null, makes the ad non-clickable in infoAction.
     */
    private String linkType;
    private AdsBeanSplash splash;
    private ImageView emptyView;
    private AdsListener listener;
    private String showSkipBtn;
    private ImageView adDefault;
    /**
     * Set once the user opens the ad details, so the pending timer message no longer closes the
     * dialog.
     */
    private boolean intoInfo;
    private View rootview;

    // Auto-skips the splash once the display time has elapsed, unless the user opened the ad details
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!intoInfo){
                // Reuses the skip path with a null view: remove pending messages, notify the
                // listener, then dismiss.
                onClick(null);
            }

        }
    };

    /**
     * Called just before dismissal on a skip click, on timeout and on an EventExit event.
     */
    public interface AdsListener{

        void finish();
    }


    /**
     * Consumes the back key so the splash cannot be closed with back; all other keys get default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only when initView found cached media and read a positive skip time.
     */
    public boolean isShow(){
        return time>0;
    }

    /**
     * Preloads the cached splash image into Glide's cache; nothing is displayed.
     */
    public static void load(Context con){
        AdsBeanSplash splash = Database.getSplashBean(con);
        if(splash!=null){
            String url = splash.getImageUrl();
            // Resolves the same cached file path that initSplash later passes to BitmapUtils.show.
            String imagePath = FilePath.getImagePath(con, url);
        Glide.with(con).load(imagePath).preload();
        }
    }

    public AdsSplashDialog(Context context) {
        super(context, android.R.style.Theme);
        this.context = new SoftReference<>(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

            // A transparent background plus MATCH_PARENT makes the dialog cover the whole window.
            ColorDrawable bgWhiteDrawable = new ColorDrawable(Color.TRANSPARENT);
            Window window = this.getWindow();
            window.setBackgroundDrawable(bgWhiteDrawable);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        // Runs onDestroy on every dismissal; dismiss also calls it directly, and the null check on
        // player makes the second call harmless for playback.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDestroy();
            }
        });
        // Registered here and unregistered in dismiss.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        // The root starts GONE and becomes visible in initView only if a splash bean exists.
        rootview = View.inflate(context.get(), R.layout.ads_layout_splash_12306, null);
        rootview.setVisibility(View.GONE);
        splash = Database.getSplashBean(context.get());
        int uiFlag = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        rootview.setSystemUiVisibility(uiFlag);
        setContentView(rootview);

        initView();
    }
    /**
     * Returns the display delay, and is rerun by restart to re-evaluate the cached ad.
     */
    public int initView() {


        this.skipView = (ImageView)rootview.findViewById(R.id.skip);
        skipView.setVisibility(View.GONE);
        skipView.setOnClickListener(this);
        this.emptyView = (ImageView)rootview.findViewById(R.id.empty_view);
        this.adImage = (ImageView)rootview.findViewById(R.id.ad_image);
        this.adDefault = (ImageView) rootview.findViewById(R.id.ad_default);
         surface = (SurfaceView)rootview.findViewById(R.id.surface);
        surfaceHolder = surface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        if(splash!=null){
            rootview.setVisibility(View.VISIBLE);
            String splashTime = splash.getSkipTime();
            String url =splash.getImageUrl();
            // Impression URL, later passed to AdsShowRequest with the placement number.
            final String baoguangUrl = splash.getBtnView();
            String marginBottom = splash.getMarginBottom();
            linkType = splash.getLinkType();
            showSkipBtn =  splash.getShowSkipBtn();
            boolean hasAdsCache;
            // A case-insensitive ".mp4" anywhere in the URL selects video, so "x/AD.MP4?v=1" goes
            // to initVideo.
            if(url.toLowerCase().contains(".mp4")){
                hasAdsCache = initVideo(url, baoguangUrl,splashTime);
            }else{
                hasAdsCache=initSplash(url, baoguangUrl,splashTime);
            }

            initAdsViewSize(marginBottom);
            // Throws NumberFormatException for a non-numeric skip time; "3000" gives a 3000 ms
            // delay.
            this.time = Integer.parseInt(splashTime);
            // Without a cached file the delay drops to 0, so show does nothing even if the bean
            // asks for 3000.
            if(!hasAdsCache){
                this.time = 0;
            }
            // Hides the host status bar only when the splash will actually be shown.
            if(time>0){
                hideStatusBar();
            }
            AdsSplashHttp.init(context.get());
            return time;
        }
        // With no bean, AdsSplashHttp is still initialised and the delay stays 0.
        AdsSplashHttp.init(context.get());
        this.time=0;
        return  time;
    }



    public void show(){
        // Needs a positive delay and a non-finishing Activity; isValidContext casts the context,
        // so a non-Activity context throws ClassCastException.
        if(isShow()&&context.get()!=null&& isValidContext(context.get())){
            handler.sendEmptyMessageDelayed(0,time);
            super.show();
        }

    }

    public void dismiss(){
        if(context.get()!=null&&isValidContext(context.get())) {
            // Closing the window is deferred 100 ms, while player release and EventBus
            // unregistration happen at once. If the context is gone, only the cleanup runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdsSplashDialog.super.dismiss();
                }
            }, 100);
        }
        onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void restart() {
        // Current time in seconds; getSkipTimeAgain is in minutes and is scaled by 60. With a
        // value of 5 the limit is 300 s, so a bean saved 400 s ago shows the splash again. splash
        // must be non-null here.
        long time = System.currentTimeMillis()/1000;
        long lastTime = splash.getSaveTime();
        Log.i("AdsSplashDialog","冷启动时间："+splash.getSkipTimeAgain()*60L);
        Log.i("AdsSplashDialog","现在的时间："+(time-lastTime));
        if(time-lastTime>splash.getSkipTimeAgain()*60L){
            initView();
            show();
            Log.i("AdsSplashDialog","启动。。。。");

        }else{
            Log.i("AdsSplashDialog","未启动。。。。");
        }
    }

    /**
     * Treats marginBottom as a percentage weight: the image and the video both get mb, and the top
     * spacer gets 100 - mb. For "80" the split is ad 80, top 20. A null or blank value keeps the
     * layout weights, and a non-numeric value throws.
     */
    private void initAdsViewSize(String marginBottom) {
        Log.i("initAdsViewSize",""+marginBottom);
        if(marginBottom!=null && !"".equals(marginBottom.trim())){
            int mb = Integer.parseInt(marginBottom);
            int mt = 100 - mb;
            //背景
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adImage.getLayoutParams();
            params.weight = mb;
            adImage.setLayoutParams(params);
            //视屏
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) surface.getLayoutParams();
            params1.weight = mb;
            surface.setLayoutParams(params1);


            //留出的顶部
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            params2.weight = mt;
            emptyView.setLayoutParams(params2);
        }
    }

    /**
     * Hides the surface and returns true as soon as the cached file exists, before Glide finishes.
     * The skip button, impression and click handler are set only in onResourceReady.
     */
    private boolean initSplash(String url,final String baoguangUrl,String splashTime) {
        Log.i("AdsSplashDialog", "url" + url);
        surface.setVisibility(View.GONE);
        if (FilePath.hasImage(context.get(), url)) {

            final String imagePath = FilePath.getImagePath(context.get(),url);
            Log.i("AdsSplashDialog", "本地缓存广告图存在" + imagePath);
                
                BitmapUtils.show(context.get(), imagePath, adImage, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        imageloadFinish(baoguangUrl);
                        // Returning false lets Glide still set the image into adImage.
                        return false;
                    }
                });

                return true;
        } else {
            Log.i("AdsSplashDialog", "本地缓存广告图不存在" + url);
        }
        return false;
    }

    private void imageloadFinish( String baoguangUrl) {
        Log.i("AdsSplashDialog", System.currentTimeMillis() + "    11");
        // Only "1" shows the skip button; any other value, including null, hides it.
        if ("1".equals(showSkipBtn)) {
            skipView.setVisibility(View.VISIBLE);

        } else {
            skipView.setVisibility(View.GONE);
        }
        Log.i("AdsSplashDialog", "曝光量");
        new AdsShowRequest(context.get(), baoguangUrl, AdsSplashHttp.placementNo);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoAction();
            }
        });
    }

    /**
     * Sets videoUrl only when the video is cached, and surfaceCreated starts playback from it. The
     * impression request is built immediately, unlike the image path, which waits for the load.
     */
    private boolean initVideo(String url,final String baoguangUrl,String splashTime) {
        adImage.setVisibility(View.GONE);
        surface.setVisibility(View.VISIBLE);
        if (FilePath.hasVideo(context.get(), url)) {
            videoUrl = FilePath.getVideoPath(context.get(),url);
            surfaceHolder.addCallback(this);
            new AdsShowRequest(context.get(), baoguangUrl, AdsSplashHttp.placementNo);
            surface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoAction();
                }
            });
            return true;
        }

        return false;
    }

    private void infoAction() {
        Log.i("AdsSplashDialog", "进入详情。。。");
        // Sets intoInfo first so the auto-skip timer will not close the splash while the details
        // page is open.
        if (linkType != null && !"2".equals(linkType.trim())) {
            intoInfo = true;
            String linkUrl = splash.getLinkUri();
            String title = splash.getTitle();
            final String clickUrl = splash.getClickUri();
            new AdsShowRequest(context.get(), clickUrl, AdsSplashHttp.placementNo);
            Intent intent = new Intent(context.get(), Browser12306Activity.class);
            intent.putExtra("linkUrl", linkUrl);
            intent.putExtra("title", title);
            // Starts the browser activity from the stored context with the link URL and title
            // extras.
            context.get().startActivity(intent);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Log.i("AdsSplashDialog",System.currentTimeMillis()+"    9");
        // For image ads videoUrl stays null, so creating the surface does nothing.
        if (videoUrl != null) {

            if ("1".equals(showSkipBtn)) {
                skipView.setVisibility(View.VISIBLE);

            } else {
                skipView.setVisibility(View.GONE);
            }


            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDisplay(holder);
            try {
                player.setDataSource(videoUrl);
                // prepare runs synchronously on the calling thread. Any failure is only printed,
                // and the dialog then stays until the timer fires or the user skips.
                player.prepare();
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("AdsSplashDialog",System.currentTimeMillis()+"    10");

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Safe to call repeatedly: it stops only a playing player, releases it and nulls the field.
     */
    public void onDestroy() {
        Log.i("AdsSplashDialog", "onDestroy。。。");
        showStatusBar();
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    private void hideStatusBar() {
        if(context.get()!=null){
            // Changes the host Activity's window, not the dialog's, by adding FLAG_FULLSCREEN.
            WindowManager.LayoutParams params =((Activity) context.get()).getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context.get()).getWindow().setAttributes(params);
        }
    }

    private void showStatusBar() {
        if(context.get()!=null){
            WindowManager.LayoutParams params = ((Activity) context.get()).getWindow().getAttributes();
            // Clears the FLAG_FULLSCREEN that hideStatusBar added to the host window.
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context.get()).getWindow().setAttributes(params);
        }
    }

    /**
     * Shared by the skip button and the timer (v is null). Removing message 0 stops the timer from
     * firing again after a manual skip.
     */
    @Override
    public void onClick(View v) {
        Log.i("AdsSplashDialog", "点击跳过。。。");
        handler.removeMessages(0);

        if (listener != null) {
            listener.finish();
        }
        dismiss();
    }

    /**
     * Delivered on the main thread, so the listener and dismiss run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit){
        if (listener != null) {
            listener.finish();
            }
        dismiss();
    }

    /**
     * Returns true only for a non-null context whose Activity is not finishing.
     */
    private boolean isValidContext(Context ctx) {
        if (ctx == null) return false;
        Activity a = ((Activity) ctx);

        if (a.isFinishing()) {
            return false;
        }
        return true;
    }

    public void setAdsListener(AdsListener listener) {
        this.listener = listener;
    }
}
