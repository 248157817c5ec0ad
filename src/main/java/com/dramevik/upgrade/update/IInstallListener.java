package com.dramevik.upgrade.update;

import java.io.File;

/**
 * Installs the downloaded and checked APK instead of the default install intent.
 */
public interface IInstallListener {
    void onInstall(File apk);
}
