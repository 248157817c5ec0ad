/*
 * Wraps one shared Android media player behind a lazily created singleton, playing either a path
 * string or a bundled asset. Each start call resets that same player, sets the new source,
 * prepares synchronously and starts, so a new sound cuts off whatever was playing. releasePlayer
 * frees the native player and clears the field, and the next start call builds a fresh one. The
 * two convenience methods chain plays through completion listeners.
 */
package com.dramevik.cobuilding.utils;

import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.text.TextUtils;

import com.dramevik.corelib.util.UtilsLog;

import java.io.IOException;

/**
 * 单例muisc播放器
 */
public class MediaPlayer {

    private final String TAG = "MediaPlayer";
    /**
     * Shared by every method; null only between releasePlayer and the next start call, which
     * recreates it.
     */
    private android.media.MediaPlayer mPlayer = null;
    public static final String MUSIC_APP_BACKGROUND = "app_background_hint.mp3";
    public static final String MUSIC_APP_TRAFFIC_JAM = "traffic_jam.mp3";
    public static final String MUSIC_APP_TRAFFIC_JAM_PASS = "pass_traffic_jam.mp3";
    public static final String MUSIC_START = "load_goods_take_pic_hint.mp3";
    public static final String MUSIC_END = "unload_goods_take_pic_hint.mp3";


    private MediaPlayer() {
        mPlayer = new android.media.MediaPlayer();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class MediaHolder {
        private static final MediaPlayer instance = new MediaPlayer();
    }

    public static MediaPlayer getInstance() {
        return MediaHolder.instance;
    }


    public void startPlaying(String vmpPath, android.media.MediaPlayer.OnCompletionListener onCompletionListener) {
        if (TextUtils.isEmpty(vmpPath)) {
            UtilsLog.e(TAG, "audio path is empty!!!");
            return;
        }

        if (mPlayer == null) {
            mPlayer = new android.media.MediaPlayer(); // released earlier
        }

        // A null listener leaves the previously set one attached, so a listener from an earlier
        // call, such as the chained ones below, can still fire for this sound.
        if (onCompletionListener != null) {
            mPlayer.setOnCompletionListener(onCompletionListener);
        }

        try {
            // reset returns the player to the idle state, the only state in which setDataSource is
            // accepted, whatever state the last call left it in.
            mPlayer.reset();
            mPlayer.setDataSource(vmpPath);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //设置左右声道
            mPlayer.setVolume(1, 1);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            UtilsLog.e(TAG, "startPlaying exception" + e.toString());
        }
    }

    public void startPlayingAssetsMusic(Application context, String filePathName, android.media.MediaPlayer.OnCompletionListener onCompletionListener) {
        if (TextUtils.isEmpty(filePathName)) {
            UtilsLog.e(TAG, "audio path is empty!!!");
            return;
        }
        AssetFileDescriptor fd = null;
        AssetManager assets = context.getAssets();
        try {
            fd = assets.openFd(filePathName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // openFd failed, so the player is left untouched.
        if (fd == null) {
            return;
        }

        if (mPlayer == null) {
            mPlayer = new android.media.MediaPlayer(); // released earlier
        }

        if (onCompletionListener != null) {
            mPlayer.setOnCompletionListener(onCompletionListener);
        }

        try {
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            UtilsLog.e(TAG, "startPlaying exception" + e.toString());
        } finally {
            // The asset descriptor is closed whether or not playback started.
            try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions from isPlaying, for example in an invalid state, are logged and reported as not
     * playing.
     */
    public boolean isMediaPlaying() {
        if (mPlayer == null) {
            return false;
        }

        boolean isPlaying = false;
        try {
            isPlaying = mPlayer.isPlaying();
        } catch (Exception e) {
            UtilsLog.e(TAG, "isMediaPlaying exception" + e.toString());
        }

        return isPlaying;
    }

    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void stopPlayer(){
        if (mPlayer != null && mPlayer.isPlaying())
            mPlayer.stop();
    }

    public void playMusicTwoTimes(Application context, String filePathName) {
        // The first completion starts the same asset again and swaps in a listener whose
        // completion calls stopPlayer, so the asset plays twice in a row.
        MediaPlayer.getInstance().startPlayingAssetsMusic(context, filePathName, mp -> {
            MediaPlayer.getInstance().startPlayingAssetsMusic(context, filePathName, (mp2) -> {
                MediaPlayer.getInstance().stopPlayer();
            });
        });
    }

    public void playMusicOneTimes(Application context, String filePathName) {
        MediaPlayer.getInstance().startPlayingAssetsMusic(context, filePathName, mp -> {
            MediaPlayer.getInstance().stopPlayer();
        });
    }


}
