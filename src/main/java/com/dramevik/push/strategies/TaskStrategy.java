/*
 * Builds a push-message strategy that carries a NotifycationClickTask instead of a target
 * activity, so aimActivity() always returns null. Constructors set different subsets of the task,
 * the receive listener, the music flag and the music listener, leaving the rest null or false. No
 * constructor assigns params, so params() always returns null.
 */
package com.dramevik.push.strategies;

import com.dramevik.push.listener.HandleMusicActionListener;
import com.dramevik.push.listener.ReceiveStrategyListener;

import java.util.Map;

public class TaskStrategy implements PushMessageStrategy {

    private NotifycationClickTask mTask;
    private ReceiveStrategyListener receiveStrategyListener;
    private Map<String, Object> mParams;
    private String name;
    /**
     * Initialised at declaration because no constructor assigns it; type() returns this value
     * unchanged.
     */
    private int type = StrategyType.TASK_STRATEGY;
    private boolean handleMusic;
    private HandleMusicActionListener handleMusicActionListener;

    public TaskStrategy(String name, NotifycationClickTask task) {
        this.mTask = task;
        this.name = name;
    }

    public TaskStrategy(String name, NotifycationClickTask task, ReceiveStrategyListener receiveStrategyListener) {
        this.mTask = task;
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;

    }

    /**
     * Builds a strategy with no task, so task() returns null and only the receive listener is
     * available.
     */
    public TaskStrategy(String name, ReceiveStrategyListener receiveStrategyListener) {
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;

    }

    public TaskStrategy(String name, NotifycationClickTask task, ReceiveStrategyListener receiveStrategyListener, boolean handleMusic) {
        this.mTask = task;
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;
        this.handleMusic = handleMusic;

    }

    public TaskStrategy(String name, NotifycationClickTask task, ReceiveStrategyListener receiveStrategyListener, HandleMusicActionListener handleMusicActionListener) {
        this.mTask = task;
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;
        this.handleMusicActionListener = handleMusicActionListener;

    }

    @Override
    public Map<String, Object> params() {
        return mParams;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String aimActivity() {
        return null;
    }

    @Override
    public int type() {
        return type;
    }

    @Override
    public NotifycationClickTask task() {
        return mTask;
    }

    @Override
    public ReceiveStrategyListener receiveListener() {
        return receiveStrategyListener;
    }

    /**
     * A music listener, set only by the constructor that takes one, takes precedence and decides
     * for each name; otherwise the fixed flag is returned, for example false after the
     * two-argument constructor.
     */
    @Override
    public boolean handleMusic(String name) {
        if (handleMusicActionListener != null) {
            return handleMusicActionListener.onAction(name);
        }
        return handleMusic;
    }
}
