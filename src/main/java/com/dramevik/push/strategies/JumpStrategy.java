/*
 * Builds a push-message strategy that opens a target activity, given as a class path, with
 * optional parameters instead of running a task. type() always reports JUMP_STRATEGY and task()
 * always returns null. Each constructor fills only some fields, so the activity path, the params
 * and the receive listener may each be null depending on which constructor built the instance.
 */
package com.dramevik.push.strategies;

import com.dramevik.push.listener.ReceiveStrategyListener;

import java.util.HashMap;

public class JumpStrategy implements PushMessageStrategy {

    private String aimActivity;
    private ReceiveStrategyListener receiveStrategyListener;
    private HashMap<String, Object> mParams;
    private String name;
    private int type;
    private boolean handleMusic;

    public JumpStrategy(String name, String activityClsPath) {
        this.name = name;
        this.aimActivity = activityClsPath;
    }

    public JumpStrategy(String name, String activityClsPath, HashMap<String, Object> params) {
        this.mParams = params;
        this.name = name;
        this.aimActivity = activityClsPath;
    }


    /**
     * Leaves aimActivity null, so aimActivity() returns null and only the receive listener is
     * available to a caller.
     */
    public JumpStrategy(String name, ReceiveStrategyListener receiveStrategyListener) {
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;
    }

    public JumpStrategy(String name, String activityClsPath, HashMap<String, Object> params, boolean handleMusic) {
        this.mParams = params;
        this.name = name;
        this.aimActivity = activityClsPath;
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
    public NotifycationClickTask task() {
        return null;
    }

    @Override
    public ReceiveStrategyListener receiveListener() {
        return receiveStrategyListener;
    }

    /**
     * The name argument is ignored: this returns the flag fixed at construction, which is false
     * unless the four-argument constructor set it.
     */
    @Override
    public boolean handleMusic(String name) {
        return handleMusic;
    }
}
