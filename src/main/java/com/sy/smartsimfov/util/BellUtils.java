package com.sy.smartsimfov.util;

import android.media.MediaPlayer;

import com.sy.smartsimfov.R;

/**
 * MediaPlayer:播放器
 *
 */
public class BellUtils {
    private  MediaPlayer mPlayer;
    private static   BellUtils instance;
    /**
     * Lazily creates a single shared instance. The check is not synchronized, so call it from one
     * thread.
     */
    public static BellUtils getInstance() {
        if (instance == null) {
            instance = new BellUtils();
        }
        return instance;

    }
    //播放方法
    public void play(){
        // A previous player is stopped and released before a new one is created, so repeated calls
        // don't overlap playback.
        if (mPlayer!=null){
            mPlayer.stop();
             mPlayer.reset();
            mPlayer.release();
            mPlayer=null;
            mPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.www);
        }else {
            mPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.www);
        }


        mPlayer.setLooping(false);//设置是否循环播放
        mPlayer.start();//开始播放
    }
    //循环播放
    public void cycle(){
        stop();
        mPlayer = MediaPlayer.create(MyApplication.getContext(), R.raw.www);
        mPlayer.start();//开始播放
        // Each completion restarts playback and then turns looping on, so from the second pass the
        // player loops by itself.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                mPlayer.start();
                mPlayer.setLooping(true);
            }
        });
    }
    //停止播放
    public void stop(){
        // The player is set to null after stopping, so play() and stop() can be called again
        // without touching a released player.
        if (mPlayer!=null){
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
           mPlayer=null;
        }
    }
}
