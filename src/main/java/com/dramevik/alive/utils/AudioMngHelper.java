package com.dramevik.alive.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads and sets the music stream's volume in percent of its maximum.
 */
public class AudioMngHelper {

    private final AudioManager audioManager;
    private final int stream = AudioManager.STREAM_MUSIC;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int get100CurrentVolume() {
        int max = audioManager.getStreamMaxVolume(stream);
        return max == 0 ? 0 : audioManager.getStreamVolume(stream) * 100 / max;
    }

    /**
     * Sets the volume to the given percent, rounded up to a whole step, so 1 percent is one step.
     */
    public AudioMngHelper setVoice100(int num) {
        int max = audioManager.getStreamMaxVolume(stream);
        int volume = Math.max(0, Math.min(max, (int) Math.ceil(num * max / 100.0)));
        audioManager.setStreamVolume(stream, volume, 0);
        return this;
    }
}
