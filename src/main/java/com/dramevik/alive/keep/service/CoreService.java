/*
 * A foreground service that loops a bundled audio file to keep itself running. It inherits the
 * notification from FyBaseService and refreshes the title and icon from AliveConfigurator before
 * each superclass call. Both starting and binding rebuild the media player and start playback on a
 * single background thread. Playback is skipped on vivo devices running Android 10 or later. On
 * destroy, the player is stopped and released and both executors are shut down.
 */
package com.dramevik.alive.keep.service;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.dramevik.alive.R;
import com.dramevik.alive.config.AliveConfigurator;
import com.dramevik.alive.config.AliveKeys;
import com.dramevik.alive.guide.utils.RomUtils;
import com.dramevik.alive.utils.AudioMngHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class CoreService extends FyBaseService {
    private static final String TAG = "PlayerMusicService";
    private MediaPlayer mMediaPlayer;// 媒体播放器对象
    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService executor = Executors
            .newSingleThreadScheduledExecutor();

    public MyBinder binder = new MyBinder();


    public void initParams() {
        try {
            Object title = AliveConfigurator.getInstance().getConfiguration(AliveKeys.TITLE_VALUE);
            if (title != null) {
                setTitle(String.valueOf(title));
            }
            Object icon = AliveConfigurator.getInstance().getConfiguration(AliveKeys.ICON_RESOURCE);
            if (icon != null) {
                setSmallIcon((int) icon);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate so that the notification built there already carries the
        // configured title and icon.
        initParams();
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initParams();
        super.onStartCommand(intent, flags, startId);
        //vivo Android10及更高的不播放无声音乐
        if (!RomUtils.isVivo() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            init();
            singleThreadExecutor.execute(this::startPlayMusic);
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return START_STICKY;
    }

    private void init() {
        int musicResId = R.raw.silents;
        Object debug = AliveConfigurator.getInstance().getConfiguration(AliveKeys.DEBUG_MODE);
        if (debug != null && (boolean) debug) {
            musicResId = R.raw.silents;
        }

        // Each start or bind calls init again, so the previous player is released first instead of
        // being left holding its resources.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = MediaPlayer.create(
                getApplicationContext(),
                musicResId);//重新设置要播放的音频
        // MediaPlayer.create returns null when the resource cannot be prepared. Playback is then
        // skipped, because startPlayMusic checks for null.
        if (mMediaPlayer == null) {
            return;
        }

        // Keeps the CPU awake during playback; this needs the WAKE_LOCK permission.
        mMediaPlayer.setWakeMode(getApplicationContext(),
                PowerManager.PARTIAL_WAKE_LOCK);// 设置媒体播放器的电源管理模式

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                    .build());
        }

        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(true);
        }


        AudioMngHelper audioMngHelper = new AudioMngHelper(this);
        int value = audioMngHelper.get100CurrentVolume();
        // Only a reading of exactly 0 triggers setVoice100(1); any nonzero value is left as it is.
        if (value == 0) {
            audioMngHelper.setVoice100(1);
        }
    }

    /**
     * 开始播放音乐
     */
    private void startPlayMusic() {
        // Runs on singleThreadExecutor, so start calls queued by repeated start commands execute
        // one after another.
        if (mMediaPlayer != null) {
            Log.d(TAG, "startPlayMusic");
            mMediaPlayer.start();
        }
    }


    /**
     * 停止音乐播放
     */
    private void stopPlayMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }


    @Override
    public void onDestroy() {
        stopPlayMusic();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        singleThreadExecutor.shutdown();
        executor.shutdown();
        Log.e(TAG, "PlayerMusicService was onDestroy");
        super.onDestroy();
    }


    /**
     * An empty binder returned from onBind; it exposes no methods to clients.
     */
    public static class MyBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        //vivo Android10及更高的不播放无声音乐
        if (!RomUtils.isVivo() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            init();
            singleThreadExecutor.execute(this::startPlayMusic);
        }
        // Unlike onStartCommand, this refreshes the parameters after playback is set up and calls
        // no superclass method, so no foreground notification is posted from here.
        initParams();
        return binder;
    }
}
