package com.dramevik.upgrade.entity;

/**
 * An upgrade as the server announces it.
 */
public class UpgradeEntity {
    public String downUrl;
    public String title;
    public String subtitle;
    public String updateMsg;
    public String apkMd5;
    public String latestVersion;
    /** "Y" when there is an upgrade (legacy path). */
    public String updateFlag;
    public int size;
    /** 1 forced, 0 optional. */
    public int isForceUpgrade;
}
