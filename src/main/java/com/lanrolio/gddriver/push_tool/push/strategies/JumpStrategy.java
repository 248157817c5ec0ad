/*
 * Describes a push strategy that answers a message by opening an activity, holding a name, a
 * target activity and optional extra params that it returns through the PushMessageStrategy
 * getters. type() always reports JUMP_STRATEGY and task() always returns null, so no task runs for
 * this strategy.
 */
package com.lanrolio.gddriver.push_tool.push.strategies;

import com.lanrolio.gddriver.push_tool.push.listener.ReceiveStrategyListener;

import java.util.HashMap;

public class JumpStrategy implements PushMessageStrategy {
    /**
     * Null unless a constructor that takes params is used; params() returns it as is.
     */
    private HashMap<String, Object> mParams;
    private String name;
    private String aimActivity;
    private int type;
    private ReceiveStrategyListener receiveStrategyListener;
    /**
     * Defaults to false; only the four-argument constructor sets it.
     */
    private boolean handleMusic;


    public JumpStrategy(String name, String aimActivity) {
        this.name = name;
        this.aimActivity = aimActivity;
    }

    public JumpStrategy(String name, String aimActivity, HashMap<String, Object> mParams) {
        this.mParams = mParams;
        this.name = name;
        this.aimActivity = aimActivity;
    }

    /**
     * Leaves aimActivity null, so this strategy carries only a name and a receive listener.
     */
    public JumpStrategy(String name, ReceiveStrategyListener receiveStrategyListener) {
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;
    }

    //构造函数
    public JumpStrategy(String name, String aimActivity, HashMap<String, Object> mParams, boolean handleMusic) {
        this.mParams = mParams;
        this.name = name;
        this.aimActivity = aimActivity;
        this.handleMusic = handleMusic;
    }

    @Override
    public HashMap<String, Object> params() {
        return mParams;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String aimActivity() {
        return aimActivity;
    }


    @Override
    public int type() {
        return StrategyType.JUMP_STRATEGY;
    }

    @Override
    public ReceiveStrategyListener receiveListener() {
        return receiveStrategyListener;
    }


    /**
     * The title is ignored; the answer is always the fixed flag.
     */
    @Override
    public boolean handleMusic(String title) {
        return handleMusic;
    }

    @Override
    public NotifycationClickTask task() {
        return null;
    }
}
