/*
 * When configured, gets the text and an ".mp3" path built from the type, and local playback is
 * skipped.
 */
package com.dramevik.push.listener;

/**
 * 语音功能监听
 */
public interface SpeechListener {
    void onSpeech(String text,String musicPath);
}
