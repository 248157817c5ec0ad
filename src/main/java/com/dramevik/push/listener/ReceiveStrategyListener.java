/*
 * Per-type callback exposed by a strategy; it gets the message extras JSON string.
 */
package com.dramevik.push.listener;

public interface ReceiveStrategyListener {

    void onReceive(String content);

}
