package com.lanrolio.gddriver.push_tool.push.listener;

/**
 * When configured, replaces built-in playback; musicPath is always musicType plus ".mp3", even
 * when musicType is empty.
 */
public interface SpeechListener {
    /**
     * @param msg       播报文本
     * @param musicPath 音乐文件名,并含文件后缀名
     */
    void onSpeech(String msg,String musicPath);
}
