/*
 * Callback that takes a message content string and returns a boolean.
 */
package com.dramevik.push.listener;

public interface HandleMusicActionListener {

    boolean onAction(String content);
}
