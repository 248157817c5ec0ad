/*
 * Receives Umeng push messages and routes them by the custom JSON they carry. onMessage parses the
 * "body" extra into a UMessage and gives its custom string to the global receive listener. It
 * copies a non-empty "voiceUrl" into "musicText", then lets the strategy registered under "type"
 * see the extras and report through handleMusic whether it handles audio. playNotifyType then acts
 * on "noticeType": 1 starts FYNotificationService, 2 plays audio, and 3 does both, skipping audio
 * when the strategy reported handling it. Any parse failure is printed and stops processing.
 */
package com.dramevik.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dramevik.cobuilding.utils.MediaPlayer;
import com.dramevik.push.PushManager;
import com.dramevik.push.config.PushCKeys;
import com.dramevik.push.config.PushConfigurator;
import com.dramevik.push.constants.PushConstants;
import com.dramevik.push.constants.PushPlatform;
import com.dramevik.push.listener.PushReceiverListener;
import com.dramevik.push.listener.SpeechListener;
import com.dramevik.push.strategies.PushMessageStrategy;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import io.foryou.t_collection.xlog.FYLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FYUmengNotificationService extends UmengMessageService {

    private static final String TAG = PushConstants.COMMON_TAG + FYUmengNotificationService.class.getSimpleName();


    @Override
    public void onMessage(final Context context, Intent intent) {
        String body = intent.getStringExtra("body");

        try {
            Log.e("TAG NotificationService", "" + body);
            // An empty or missing body ends processing before any listener is called.
            if (TextUtils.isEmpty(body)) {
                return;
            }
            UMessage msg = new UMessage(new JSONObject(body));
            String extras = msg.custom;
            // The global listener gets the custom string before voiceUrl is copied, so it never
            // sees the added musicText.
            globleRecall(extras);
            JSONObject jsonObject = new JSONObject(extras);
            String content=jsonObject.optString("voiceUrl");
            if (!TextUtils.isEmpty(content)){
                // Copies voiceUrl into musicText so playMusic passes the URL as the speech text;
                // any musicText the sender set is overwritten.
                jsonObject.put("musicText",content);
                extras=jsonObject.toString();
            }
            // A message without a type uses "no", which matches only a strategy registered under
            // that exact key.
            boolean hasConfiguration=strategyRecall(jsonObject.optString("type","no"),extras);
            playNotifyType(context,body,extras,hasConfiguration);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playNotifyType(Context context,String body,String extras,boolean hasConfiguration) throws JSONException {
        JSONObject jsonObject = new JSONObject(extras);

        // A missing noticeType defaults to 0, and 0 or any value other than 1, 2 or 3 does nothing
        // here.
        int noticeType = jsonObject.optInt("noticeType", 0);


        if (noticeType == 1) {
            Intent intent = new Intent();
            intent.setClass(context, FYNotificationService.class);
            intent.putExtra("UmengMsg", extras);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FYLog.i("pushHandle","thread ="+Thread.currentThread()+" add Idle");
                // From Android 8.0 a background start needs startForegroundService, and the
                // started service must then call startForeground within a few seconds.
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
                FYLog.i("startService serviceName = FYNotificationService");
            }
        } else if (noticeType == 2) {
            // When the strategy handled the audio, local playback is suppressed and type 2 does
            // nothing more.
            if (hasConfiguration){
                return;
            }
            String musicType = jsonObject.optString("musicType","");
            String musicText=jsonObject.optString("musicText","");
            /**
             * 如果配置了语音转文字接口，就会利用语音转文字播放功能
             */
            playMusic(musicType, musicText);

        } else if (noticeType == 3) {
            // Unlike type 2, the notification is still shown when the strategy handles the audio.
            if (!hasConfiguration){
                /**
                 * 如果配置了语音转文字接口，就会利用语音转文字播放功能
                 */
                String musicType = jsonObject.optString("musicType","");
                String musicText=jsonObject.optString("musicText","");
                playMusic(musicType, musicText);
            }
            Intent intent = new Intent();
            intent.setClass(context, FYNotificationService.class);
            intent.putExtra("UmengMsg", extras);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FYLog.i("pushHandle","thread ="+Thread.currentThread()+" add Idle");
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
                FYLog.i("startService serviceName = FYNotificationService");
            }
        }
    }

    /**
     * 通知全局消息接收监听器
     */
    private void globleRecall(String message) {
        PushReceiverListener receiverListener = PushConfigurator.getInstance().getConfiguration(PushCKeys.MESSAGE_LISTENER);
        if (receiverListener!=null){
            receiverListener.onMessageReceived(PushPlatform.PLATFORM_UMENG,message);
        }
    }
    private boolean strategyRecall(String type, String extras) throws JSONException {
        // The stored map must be a HashMap for this cast, whereas the click receiver reads the
        // same key as a plain Map.
        HashMap<String,PushMessageStrategy>map= (HashMap<String, PushMessageStrategy>) PushConfigurator.getInstance().getConfiguration(PushCKeys.MESSAGE_STRATEGY);
        if (map!=null&&map.containsKey(type)){
            PushMessageStrategy strategy=map.get(type);
            // The receive listener runs before handleMusic and gets the extras that already
            // include musicText.
            if (strategy!=null&&strategy.receiveListener()!=null) {
                strategy.receiveListener().onReceive(extras);
            }
            if (strategy != null) {
               // handleMusic's result becomes hasConfiguration; with no matching strategy, false
               // is returned and audio plays.
               return strategy.handleMusic(extras);
            }
        }
        return false;
    }
    /**
     * 播放消息文件
     *
     * @param type
     * @param text
     */
    private void playMusic(String type, String text) {
        SpeechListener listener = PushConfigurator.getInstance().getConfiguration(PushCKeys.ON_SPEECH_LISTENER);
        // The path is built before the empty check; for example, musicType "order" gives
        // "order.mp3", and an empty type gives ".mp3" to a configured SpeechListener.
        String path = type + ".mp3";
        if (listener!=null){
            listener.onSpeech(text,path);
        }else {
            // With no listener, an empty type plays nothing; otherwise the file plays once through
            // the shared MediaPlayer using the application context.
            if (TextUtils.isEmpty(type)){
                return;
            }
            MediaPlayer.getInstance().playMusicOneTimes(PushManager.getApp(), path);
        }
    }
}
