/*
 * Plays one audio URL at a time through a MediaPlayer and checks it once a second. The check
 * pauses playback while App reports isHome, resumes it otherwise unless setPause is set, and stops
 * it after three minutes. isFinish tells the handler whether a track is active, and stop releases
 * the player and resets every flag.
 */
package com.melrinia.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melrinia.App;

public class MusicUtils {

    private MediaPlayer player;
    /**
     * True while no track is playing; the once-a-second check stops re-posting itself as soon as
     * this turns true.
     */
    private boolean isFinish = true;
    public boolean pause = false;
    /**
     * While true, the periodic check will not resume a paused track; stop clears it.
     */
    public boolean setPause=false;
    public boolean isFinish(){
        return isFinish;
    }


    public void playAssets() {
    }

    public void play(String url) {
        Log.i("MusicUtils","play.....");
        stop();
        player = new MediaPlayer();
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(false);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isFinish = true;
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                isFinish = true;
                stop();
                return false;
            }
        });
        try {
            player.setDataSource(url);
            // prepare() loads the source synchronously; if it or start() throws, the method
            // returns before the check is scheduled, so isFinish stays true.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
            return;
        }
        // The first check runs 1000 ms later; isFinish is set false right after posting, which is
        // before that delayed message is handled.
        handler.sendEmptyMessageDelayed(0, 1000);
        isFinish = false;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isFinish) {
                if (App.get().isHome()) {
                    //自动暂停
                    pause();
                }else{
                    if(!setPause){
                        //自动播放
                        replay();
                    }
                }

                // The next check is queued before the time limit test, so after stop() at the
                // limit the queued tick finds isFinish true and does nothing.
                if(!isFinish) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                Log.i("MusicUtils","handleMessage....."+(player.getCurrentPosition()/1000));
                // 3*60*1000 = 180000, compared with the playback position in milliseconds.
                if(player.getCurrentPosition()>3*60*1000){
                    //大于3分钟，停止播放
                    stop();
                }
            }
        }
    };

    /**
     * Resumes only a track that is loaded, not finished and paused through pause(), then clears
     * the pause flag.
     */
    public void replay() {
        try {
            //还没播放完且处于暂停状态时，继续播放
            if(player!=null&&!isFinish) {
                if(pause) {
                    Log.i("MusicUtils", "replay.....");
                    player.start();
                    pause = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        //自动暂停或者手动暂停
        if (player != null) {
            Log.i("MusicUtils","pause.....");
            player.pause();
            pause=true;
        }
    }

    public void stop() {
        try {
            //停止并释放播放器
            if (player != null) {
                Log.i("MusicUtils","stop.....");
                try {
                    player.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // The reference is kept after release; setNull drops it, after which pause and
                // replay skip the player.
                player.release();
                isFinish = true;
                setPause=false;pause=false;
            }
        } catch (Exception e) {

        }
    }

    public void setNull(){
        if (player != null) {
            Log.i("MusicUtils","setNull.....");
            player = null;
        }
    }
}
