/*
 * Receives Umeng push messages, reads the JSON payload from the "body" extra and takes its custom
 * field as the real message. The global receive listener gets the raw custom text first. A
 * non-empty voiceUrl then replaces musicText, and the strategy registered for the message's "type"
 * gets its receive callback and decides whether music is suppressed. Finally, noticeType chooses
 * notification, speech, or both. Every exception is printed and swallowed inside onMessage.
 */
package com.lanrolio.gddriver.push_tool.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanrolio.gddriver.push_tool.push.PushManager;
import com.lanrolio.gddriver.push_tool.push.config.PushCKeys;
import com.lanrolio.gddriver.push_tool.push.config.PushConfigurator;
import com.lanrolio.gddriver.push_tool.push.constants.PushConstants;
import com.lanrolio.gddriver.push_tool.push.constants.PushPlatform;
import com.lanrolio.gddriver.push_tool.push.listener.PushReceiverListener;
import com.lanrolio.gddriver.push_tool.push.listener.SpeechListener;
import com.lanrolio.gddriver.push_tool.push.strategies.PushMessageStrategy;
import com.lanrolio.gddriver.push_tool.utils.MediaPlayer;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import io.foryou.t_collection.xlog.FYLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FYUmengNotificationService extends UmengMessageService {
    private final static String TAG = PushConstants.COMMON_TAG + FYUmengNotificationService.class.getSimpleName();

    @Override
    public void onMessage(Context context, Intent intent) {
        String jsons = intent.getStringExtra("body");
        try {
            Log.e("TAG NotificationService", jsons + "");
            // An empty body returns before any listener or strategy is called.
            if (TextUtils.isEmpty(jsons)) {
                return;
            }
            UMessage msg = new UMessage(new JSONObject(jsons));
            // The custom field must itself be a JSON object string, because it is parsed below and
            // a parse failure ends handling through the catch.
            final String userMessage = msg.custom;
            /**
             * @Description 不需要来控制音频的播放，通过全局传入推送的消息参数
             */
            globleRecall(userMessage);
            /**
             * 进行默认策略处理
             */
            JSONObject jsonObjectReal = new JSONObject(userMessage);
            // msgNew stays the untouched custom text unless voiceUrl rewrites it. For example,
            // {"type":"a","voiceUrl":"u"} becomes the same object with "musicText":"u" added.
            String msgNew = userMessage;
            // voiceUrl 不为空时覆盖 musicText
            final String voiceUrl = jsonObjectReal.optString("voiceUrl");
            if (!TextUtils.isEmpty(voiceUrl)) {
                jsonObjectReal.put("musicText", voiceUrl);
                msgNew = jsonObjectReal.toString();
            }

            // A missing type becomes "no", which matches a strategy only if one is registered
            // under that exact key.
            final String curType = jsonObjectReal.optString("type", "no");
            // true means the strategy asked for music to be suppressed; the notification is not
            // affected.
            boolean isShouldLeft = strategyRecall(curType, msgNew);
            /**
             * 播放音乐 + 通知栏
             */
            playNotifyType(context, jsons, msgNew, isShouldLeft);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知栏+音乐策略
     *
     * @param jsons       消息的原始体
     * @param msgNew      消息的真实体
     * @param isShouldLeft    {@link PushMessageStrategy#handleMusic(String)}
     */
    private void playNotifyType(Context context, String jsons, String msgNew, boolean isShouldLeft) throws JSONException {
        // The possibly rewritten message is parsed again here.
        JSONObject jo = new JSONObject(msgNew);

        // 通知栏 类型 1:通知 2:播报语音 3 播报 加通知 0:什么都不做
        final int noticeType = jo.optInt("noticeType", 0);
        // 音乐文件名
        final String musicType = jo.optString("musicType", "");
        // 播报文本
        final String musicText = jo.optString("musicText", "");


        // Type 1 posts a notification only, and the suppression flag is ignored.
        if (noticeType == 1) {
            Intent intentService = new Intent();
            intentService.setClass(context, FYNotificationService.class);
            intentService.putExtra("UmengMsg", msgNew);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FYLog.i("pushHandle", "thread =" + Thread.currentThread() + " add Idle");
                // A service started this way must call startForeground promptly; FyBaseService
                // does this in onCreate and onStartCommand.
                context.startForegroundService(intentService);
            } else {
                context.startService(intentService);
                FYLog.i("startService serviceName = " + FYNotificationService.class.getSimpleName());
            }
        } else if (noticeType == 2) {
            // Type 2 is speech only and is skipped entirely when the strategy suppresses music.
            if (isShouldLeft) {
                return;
            }
            playMusic(musicType, musicText);
        } else if (noticeType == 3) {
            if (!isShouldLeft) {
                playMusic(musicType, musicText);
            }
            Intent intentService = new Intent();
            intentService.setClass(context, FYNotificationService.class);
            intentService.putExtra("UmengMsg", msgNew);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                FYLog.i("pushHandle", "thread =" + Thread.currentThread() + " add Idle");
                context.startForegroundService(intentService);
            } else {
                context.startService(intentService);

                FYLog.i("startService serviceName = " + FYNotificationService.class.getSimpleName());
            }
        }
    }


    /**
     * 全局消息回调
     *
     * @param msg 消息
     */
    private void globleRecall(String msg) {
        // The listener receives the custom text before the voiceUrl rewrite, not msgNew.
        PushReceiverListener mRecall = (PushReceiverListener) PushConfigurator.getInstance().getConfiguration(PushCKeys.MESSAGE_LISTENER);
        if (mRecall != null) {
            mRecall.onMessageReceived(PushPlatform.PLATFORM_UMENG, msg);
        }
    }

    /**
     * 客户端采用策略播放音乐
     *
     * @param type strategy
     * @param msg  msg
     */
    private boolean strategyRecall(String type, String msg) throws JSONException {
        // The configured map must be a HashMap for this cast, whereas the click receiver reads it
        // as any Map.
        HashMap<String, PushMessageStrategy> strategyMap = (HashMap<String, PushMessageStrategy>) PushConfigurator.getInstance().getConfiguration(PushCKeys.MESSAGE_STRATEGY);
        if (strategyMap != null && strategyMap.containsKey(type)) {
            PushMessageStrategy strategy = strategyMap.get(type);
            // The receive callback runs before handleMusic, and both get the rewritten message.
            if (strategy != null && strategy.receiveListener() != null) {
                strategy.receiveListener().onReceive(msg);
            }
            // A key mapped to null yields false, so music is not suppressed.
            return strategy != null && strategy.handleMusic(msg);
        }
        // An unknown type never suppresses music.
        return false;
    }

    /**
     * 封装播报音乐
     *
     * @param musicType 音乐文件（仅一次播报）
     * @param msg       文本
     */
    private void playMusic(String musicType, String msg) {
        // A configured SpeechListener takes over playback entirely and receives both the text and
        // the file name.
        SpeechListener speech = (SpeechListener) PushConfigurator.getInstance().getConfiguration(PushCKeys.ON_SPEECH_LISTENER);
        // musicType "order" gives "order.mp3"; an empty musicType gives ".mp3", which is still
        // passed to a SpeechListener.
        String musicRealName = musicType + ".mp3";
        if (speech == null) {
            // Without a listener, an empty musicType plays nothing and the text is not used.
            if (TextUtils.isEmpty(musicType)) {
                return;
            }
            MediaPlayer.getInstance().playMusicOneTimes(PushManager.getApp(), musicRealName);
        } else {
            speech.onSpeech(msg, musicRealName);
        }

    }
}
