/*
 * A callback run for a click or popup, with whatever arguments the caller passes.
 */
package com.lanrolio.gddriver.push_tool.push.strategies;

/**
 * 点击/弹窗的任务
 */
public interface NotifycationClickTask {
    void doTask(Object... objects);
}
