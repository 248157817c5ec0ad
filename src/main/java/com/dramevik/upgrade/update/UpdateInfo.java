package com.dramevik.upgrade.update;

/**
 * What the parser makes of the check's answer, and what the prompter shows.
 */
public class UpdateInfo {
    public boolean hasUpdate;
    public boolean isForce;
    public boolean isIgnorable;
    public boolean isSilent;
    public boolean isAutoInstall;
    public String updateTitle;
    public String updateSubTitle;
    public String updateContent;
    public String url;
    public String md5;
    public long size;
}
