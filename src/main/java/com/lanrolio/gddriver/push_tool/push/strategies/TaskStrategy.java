/*
 * Push strategy that handles a message by running a NotifycationClickTask instead of opening an
 * activity, so aimActivity() is always null and type() is always TASK_STRATEGY. Whether the app
 * handles music is decided in one of two ways. It is either a fixed flag, or, when a
 * HandleMusicActionListener is supplied, the listener decides for each title.
 */
package com.lanrolio.gddriver.push_tool.push.strategies;

import com.lanrolio.gddriver.push_tool.push.listener.HandleMusicActionListener;
import com.lanrolio.gddriver.push_tool.push.listener.ReceiveStrategyListener;

import java.util.Map;

public class TaskStrategy implements PushMessageStrategy {
    private NotifycationClickTask mTask;

    /**
     * No constructor assigns this map, so params() returns null for every TaskStrategy.
     */
    private Map<String, Object> mParams;
    private String name;

    private ReceiveStrategyListener receiveStrategyListener;
    private boolean handleMusic;
    private HandleMusicActionListener handleMusicActionListener;
    private int type;

    public TaskStrategy(String name, NotifycationClickTask mTask) {
        this.mTask = mTask;
        this.name = name;
    }

    public TaskStrategy(String name, NotifycationClickTask mTask, ReceiveStrategyListener receiveStrategyListener) {
        this.mTask = mTask;
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;
    }

    /**
     * Creates a strategy with no task, so task() returns null.
     */
    public TaskStrategy(String name, ReceiveStrategyListener receiveStrategyListener) {
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;
    }

    public TaskStrategy(String name, NotifycationClickTask mTask, ReceiveStrategyListener receiveStrategyListener, boolean handleMusic) {
        this.mTask = mTask;
        this.name = name;
        this.receiveStrategyListener = receiveStrategyListener;
        this.handleMusic = handleMusic;
    }

    /**
     * This form leaves the handleMusic flag false, and the listener decides in handleMusic(String)
     * instead.
     */
    public TaskStrategy(String name, NotifycationClickTask mTask, ReceiveStrategyListener receiveStrategyListener, HandleMusicActionListener handleMusicActionListener) {
        this.mTask = mTask;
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
    public NotifycationClickTask task() {
        return mTask;
    }


    @Override
    public int type() {
        return StrategyType.TASK_STRATEGY;
    }

    @Override
    public ReceiveStrategyListener receiveListener() {
        return receiveStrategyListener;
    }

    /**
     * The listener wins when present. For example, a listener returning true for one title and
     * false for another gives those answers per title. Without a listener, the flag is returned,
     * which is false unless the four-argument constructor set it.
     */
    @Override
    public boolean handleMusic(String title) {
        if (handleMusicActionListener != null) {
            return handleMusicActionListener.onAction(title);
        }
        return handleMusic;
    }

    @Override
    public String aimActivity() {
        return null;
    }

}
