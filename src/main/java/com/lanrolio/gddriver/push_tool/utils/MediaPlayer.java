/*
 * Plays short audio through one shared android.media.MediaPlayer, from a file path or from an app
 * asset. Every start resets that player and loads the new source, so a new sound cuts off the
 * current one. releasePlayer() drops the player, and the next start builds a fresh one. The repeat
 * helpers chain plays through completion listeners.
 */
package com.lanrolio.gddriver.push_tool.utils;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.text.TextUtils;

import com.dramevik.corelib.util.UtilsLog;

import java.io.IOException;

/**
 * 播放音乐
 */
public class MediaPlayer {
    private final String TAG = "MediaPlayer";

    private MediaPlayer() {
        mPlayer = new android.media.MediaPlayer();
    }

    /**
     * Field initializers run before the constructor body, so this null is overwritten and the
     * instance starts with a player.
     */
    private android.media.MediaPlayer mPlayer = null;

    public static final String MUSIC_START = "load_goods_take_pic_hint.mp3";
    public static final String MUSIC_END = "unload_goods_take_pic_hint.mp3";
    public static final String MUSIC_APP_BACKGROUND = "app_background_hint.mp3";
    public static final String MUSIC_APP_TRAFFIC_JAM_PASS = "pass_traffic_jam.mp3";

    public static final String MUSIC_APP_TRAFFIC_JAM = "traffic_jam.mp3";



    /**
     * The holder class is initialized on the first getInstance() call, which creates the instance
     * lazily and only once, even with concurrent first calls.
     */
    private static class MediaHolder {
        private final static MediaPlayer mpc = new MediaPlayer();
    }

    public static MediaPlayer getInstance() {
        return MediaHolder.mpc;
    }

    public void startPlaying(String filePath, android.media.MediaPlayer.OnCompletionListener onCompletionListener) {

        if (TextUtils.isEmpty(filePath)) {
            UtilsLog.e(TAG, "audio path is empty!!!");
            return;
        }
        if (mPlayer == null) {
            mPlayer = new android.media.MediaPlayer(); // released earlier
        }
        // A null listener keeps whatever listener an earlier call set, so that listener still
        // fires when this sound ends.
        if (onCompletionListener != null) {
            //            播放结束做动作.
            mPlayer.setOnCompletionListener(onCompletionListener);
        }
        try {
            // reset() returns the player to idle from any prior state, which setDataSource
            // requires.
            mPlayer.reset();
            mPlayer.setDataSource(filePath);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setVolume(1, 1);
            mPlayer.prepare();
            mPlayer.start();

        } catch (Exception ex) {
            UtilsLog.e(TAG, "startPlaying exception" + ex.toString());
        }
    }


    public void startPlayingAssetsMusic(Application context, String filePath, android.media.MediaPlayer.OnCompletionListener onCompletionListener) {
        if (TextUtils.isEmpty(filePath)) {
            UtilsLog.e(TAG, "audio path is empty!!!");
            return;
        }
        // If openFd fails, for example on a missing asset, this stays null and the method returns
        // without touching the player.
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getAssets().openFd(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileDescriptor == null) {
            return;
        }
        if (mPlayer == null) {
            mPlayer = new android.media.MediaPlayer(); // released earlier
        }
        if (onCompletionListener != null) {
            //            播放结束做动作.
            mPlayer.setOnCompletionListener(onCompletionListener);
        }
        try {
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mPlayer.prepare();
            mPlayer.start();

        } catch (Exception ex) {
            UtilsLog.e(TAG, "startPlaying exception" + ex.toString());
        } finally {
            try {
                // Closed whether or not playback started; the platform API allows closing the
                // descriptor once setDataSource has returned.
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 媒体是否在播放
     *
     * @return
     */
    public boolean isMediaPlaying() {

        if (mPlayer == null) {
            return false;
        }
        // isPlaying() can throw in an invalid player state; that is caught and reported as not
        // playing.
        try {
            return mPlayer.isPlaying();

        } catch (Exception ex) {
            UtilsLog.e(TAG, "isMediaPlaying exception" + ex.toString());
        }
        return false;
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the field makes isMediaPlaying() return false and lets the next start create
            // a new player.
            mPlayer = null;
        }
    }

    public void stopPlayer() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * 播放音乐2次
     *
     * @param context
     * @param musicName
     */
    public void playMusicTwoTimes(Application context, String musicName) {
        // The first completion replays the same asset with a new listener that replaces this one,
        // so the sound plays twice before stopPlayer() runs. getInstance() is this same object.
        getInstance().startPlayingAssetsMusic(context, musicName, mediaPlayer -> {
            getInstance().startPlayingAssetsMusic(context, musicName, mediaPlayer1 -> {
                getInstance().stopPlayer();
            });
        });
    }

    /**
     * 播放音乐1次
     *
     * @param context
     * @param musicName
     */
    public void playMusicOneTimes(Application context, String musicName) {
        // Plays the asset once; its completion listener stays on the shared player until another
        // call replaces it.
        getInstance().startPlayingAssetsMusic(context, musicName, mediaPlayer -> {
            getInstance().stopPlayer();
        });
    }

}
