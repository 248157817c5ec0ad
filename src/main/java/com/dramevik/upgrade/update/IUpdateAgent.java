package com.dramevik.upgrade.update;

public interface IUpdateAgent {
    UpdateInfo getInfo();

    /** Downloads the upgrade, checks it and installs it. */
    void update();
}
