/*
 * Describes how a push message is handled. type() returns one of the StrategyType codes, which
 * tells callers whether the strategy opens an activity or runs a task.
 */
package com.lanrolio.gddriver.push_tool.push.strategies;

import com.lanrolio.gddriver.push_tool.push.listener.ReceiveStrategyListener;

import java.util.Map;

public interface PushMessageStrategy {

    Map<String, Object> params();

    String name();

    String aimActivity();

    ReceiveStrategyListener receiveListener();


    //跳转activity的时候，应用是否要处理
    boolean handleMusic(String title);

    NotifycationClickTask task();

    int type();

}
