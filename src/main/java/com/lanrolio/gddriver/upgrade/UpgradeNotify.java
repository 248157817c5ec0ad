/*
 * Callback for upgrade messages, shown every time or only once.
 */
package com.lanrolio.gddriver.upgrade;

interface UpgradeNotify {
    void notifyAlways(String msg);  //每次都提示
    void notifyOnce(String msg);    //提示一次
}
