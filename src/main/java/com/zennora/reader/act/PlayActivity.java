/*
 * Plays a lead-in video from the "Skippath" extra and then the main video from the "Videopath"
 * extra. onCreate starts the lead-in player at once. The main player starts when the lead-in ends
 * or when tv_skip is tapped, and both paths hide flSkip and show flVideo. Switching the page type
 * flips the requested orientation. onConfigurationChanged then sizes the main player to the full
 * screen in landscape, or to full width by 200 dp in portrait. Closing either player finishes the
 * activity.
 */
package com.zennora.reader.act;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.zennora.reader.R;

public class PlayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * mSuperVideoPlayerSkip plays the lead-in inside flSkip, and mSuperVideoPlayer plays the main
     * video inside flVideo.
     */
    private SuperVideoPlayer mSuperVideoPlayer,mSuperVideoPlayerSkip;
    private FrameLayout flVideo,flSkip;
    private TextView tvSkip;
    /**
     * Both URLs are read once in onCreate and parsed each time playback starts.
     */
    private String videoUrl,skipUrl;
    // 视频加播放按钮
    private View mPlayBtnView;
    private TextView mPercentage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoUrl = getIntent().getStringExtra("Videopath");
        skipUrl = getIntent().getStringExtra("Skippath");
        setContentView(R.layout.activity_play);
        flVideo = (FrameLayout)findViewById(R.id.fl_video);
        flSkip = (FrameLayout)findViewById(R.id.fl_skip);
        // surfaceView 加控制器
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        mPlayBtnView.setOnClickListener(this);
        // 监听
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);

        // surfaceView 加控制器
        mSuperVideoPlayerSkip = (SuperVideoPlayer) findViewById(R.id.video_player_item);
        tvSkip = (TextView) findViewById(R.id.tv_skip);
        // 监听
        mSuperVideoPlayerSkip.setVideoPlayCallback(mVideoPlayCallbackSkip);
        tvSkip.setOnClickListener(this);
        flSkip.setVisibility(View.VISIBLE);
        // The play button is hidden here, so the main video is started through the lead-in paths.
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayerSkip.setVisibility(View.VISIBLE);
        mSuperVideoPlayerSkip.setAutoHideController(false);
        mSuperVideoPlayerSkip.setSkip(true);
        Uri uri = Uri.parse(skipUrl);
        // Starts the lead-in from position 0.
        mSuperVideoPlayerSkip.loadAndPlay(uri, 0);
    }

    // 监听
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallbackSkip = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            finish();
        }

        @Override
        public void onSwitchPageType() {
            // The toggle reads the requested orientation, not the current one. Both players get
            // the new page type, so the main player matches if the switch happens during the
            // lead-in.
            if (PlayActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                PlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayerSkip.setPageType(MediaController.PageType.SHRINK);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                PlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayerSkip.setPageType(MediaController.PageType.EXPAND);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            // The lead-in frame is hidden and its player closed before the main player starts from
            // 0. This order is the same as the tv_skip branch in onClick, and the two must be kept
            // in step.
            flSkip.setVisibility(View.GONE);
            flVideo.setVisibility(View.VISIBLE);
            mSuperVideoPlayerSkip.close();
            mPlayBtnView.setVisibility(View.GONE);
            mSuperVideoPlayerSkip.setVisibility(View.GONE);

            mSuperVideoPlayer.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setAutoHideController(false);
            Uri uri = Uri.parse(videoUrl);
            mSuperVideoPlayer.loadAndPlay(uri, 0);
        }
    };
    // 监听
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            finish();
        }

        @Override
        public void onSwitchPageType() {
            // Same toggle as the lead-in callback, but it updates only the main player.
            if (PlayActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                PlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                PlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        // Nothing happens when the main video ends, and the activity stays open.
        @Override
        public void onPlayFinish() {
        }
    };
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Starts the main video without closing the lead-in player or changing the frames.
        if (id == R.id.play_btn) {
                mPlayBtnView.setVisibility(View.GONE);
                mSuperVideoPlayer.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.setAutoHideController(false);
                Uri uri = Uri.parse(videoUrl);
                mSuperVideoPlayer.loadAndPlay(uri, 0);
        } else if (id == R.id.tv_skip) {
                flSkip.setVisibility(View.GONE);
                flVideo.setVisibility(View.VISIBLE);
                mSuperVideoPlayerSkip.close();
                mPlayBtnView.setVisibility(View.GONE);
                mSuperVideoPlayer.setVisibility(View.VISIBLE);
                mSuperVideoPlayer.setAutoHideController(false);
                Uri uri1 = Uri.parse(videoUrl);
                mSuperVideoPlayer.loadAndPlay(uri1, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The guard returns early if the main player has not been set yet.
        if (mSuperVideoPlayer == null) {
            return;
        }

        // In landscape the window goes fullscreen and the main player is sized to the screen in
        // pixels. The lead-in player is not resized in either branch.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)  {//land
            mSuperVideoPlayer.hiddenController();
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().getDecorView().invalidate();
            float width = DensityUtil.getWidthInPx(this);
            float height = DensityUtil.getHeightInPx(this);
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//port
            mSuperVideoPlayer.hiddenController();
            final WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
            // Clears only the fullscreen bit and keeps every other window flag.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attrs);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float width = DensityUtil.getWidthInPx(this);
            // In portrait the height is fixed at 200 dp converted to pixels, and the width stays
            // the full screen width.
            float height = DensityUtil.dip2px(this, 200.f);
            mSuperVideoPlayer.getLayoutParams().height = (int) height;
            mSuperVideoPlayer.getLayoutParams().width = (int) width;
        }
    }

    /**
     * Goes back to portrait and the shrunk page type, but only when landscape was requested;
     * otherwise it changes nothing.
     */
    private void resetPageToPortrait() {
        if (PlayActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            PlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }
    private GestureDetector gestureDetector;
}
