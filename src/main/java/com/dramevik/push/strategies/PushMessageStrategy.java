/*
 * Contract for JumpStrategy and TaskStrategy; type() returns a StrategyType code telling whether
 * aimActivity() or task() carries the action.
 */
package com.dramevik.push.strategies;

import com.dramevik.push.listener.ReceiveStrategyListener;

import java.util.Map;

public interface PushMessageStrategy {

    Map<String, Object> params();

    String name();

    NotifycationClickTask task();

    int type();

    ReceiveStrategyListener receiveListener();

    String aimActivity();

    boolean handleMusic(String name);
}
