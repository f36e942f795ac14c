/*
 * Stand-in for wkvideoplayer's SuperVideoPlayer: no video is decoded in this build. The view shows
 * a placeholder naming the clip; loadAndPlay posts EventPlay on the EventBus, as playback starts, and
 * reports the clip finished (onPlayFinish, on the main thread) CLIP_MS later unless close() comes
 * first. Written for this app's calls; not the original library.
 */
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

public class SuperVideoPlayer extends FrameLayout {
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    /** How long every clip "plays". */
    public static final long CLIP_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView placeholder;
    private VideoPlayCallbackImpl callback;
    private MediaController.PageType pageType = MediaController.PageType.SHRINK;
    private boolean autoHideController = true;
    private boolean skip;

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onPlayFinish();
            }
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        placeholder = new TextView(context);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("视频无法在此播放");
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setAutoHideController(boolean autoHideController) {
        this.autoHideController = autoHideController;
    }

    /** Marks the player as showing a skippable clip (an ad before the film). */
    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public void loadAndPlay(Uri uri, int seekTime) {
        placeholder.setText("视频无法在此播放\n" + uri);
        EventBus.getDefault().post(new EventPlay());
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, CLIP_MS);
    }

    public void setPageType(MediaController.PageType pageType) {
        this.pageType = pageType;
    }

    /** There is no controller bar to hide. */
    public void hiddenController() {
    }

    public void close() {
        handler.removeCallbacks(finish);
        placeholder.setText("视频无法在此播放");
    }
}
