/*
 * Callback with a variable argument list that TaskStrategy carries and returns from task().
 */
package com.dramevik.push.strategies;

public interface NotifycationClickTask {

    void doTask(Object... params);

}
