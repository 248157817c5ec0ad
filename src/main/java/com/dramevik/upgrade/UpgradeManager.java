/*
 * Drives an app upgrade from an UpgradeEntity along one of two paths. doUpgradeTask shows its own
 * AppUpdateDialog, forced or optional, and on confirmation downloads the APK through
 * PublicUpgradeUtils, installing it only if the platform allows package installs. doUpgradeMission
 * instead hands the entity to UpdateManager with a parser that turns the entity into UpdateInfo
 * and ignores the response it is given. Instances are normally made through UpgradeManagerBuilder.
 * The cancel callback is held in a static field, so every instance uses the callback passed to the
 * most recently constructed manager.
 */
package com.dramevik.upgrade;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dramevik.upgrade.dialog.AppUpdateDialog;
import com.dramevik.upgrade.entity.UpgradeEntity;
import com.dramevik.upgrade.update.DefaultUpdatePrompter2;
import com.dramevik.upgrade.update.ICheckAgent;
import com.dramevik.upgrade.update.IInstallListener;
import com.dramevik.upgrade.update.IUpdatePrompter;
import com.dramevik.upgrade.update.OnFailureListener;
import com.dramevik.upgrade.update.UpdateInfo;
import com.dramevik.upgrade.update.UpdateManager;
import com.dramevik.upgrade.update.UploadCancel;
import com.dramevik.upgrade.util.PublicUpgradeUtils;

public class UpgradeManager {
    private Activity mActivity;
    private String downloadingTitle;  //下载msg
    private String appName;  //apk名字
    /**
     * Static, so constructing another UpgradeManager replaces this callback for every existing
     * instance too, even when the new value is null.
     */
    private static UploadCancel uploadCancel;


    private IUpdatePrompter prompter;
    private OnFailureListener onFailureListener;
    private IInstallListener doInstallListener;

    public UpgradeManager(Activity activity, String downloadingTitle, String appName, UploadCancel uploadCancel, IUpdatePrompter prompter, OnFailureListener onFailureListener, IInstallListener doInstallListener) {
        this.mActivity = activity;
        this.downloadingTitle = downloadingTitle;
        this.appName = appName;
        UpgradeManager.uploadCancel = uploadCancel;
        this.prompter = prompter;
        this.onFailureListener = onFailureListener;
        this.doInstallListener = doInstallListener;
    }

    public void doUpgradeTask(UpgradeEntity updateEntity) throws Exception {
        //1.检查升级
        if (updateEntity==null){
            throw new Exception("UpgradeEntity cannot be null !!!");
        }
        // updateFlag must not be null, since equals is called on it. isForceUpgrade 1 shows the
        // dialog that cannot be dismissed, 0 shows the optional one, and any other value shows
        // nothing.
        if (updateEntity.updateFlag.equals("Y")) {
            if (1 == updateEntity.isForceUpgrade) {//强制更新
                showForceUpdateDialog(updateEntity);
            } else if (0 == updateEntity.isForceUpgrade) {//有新版本
                showUpdateDialog(updateEntity);
            }
        }
    }

    /**
     * 2.新的升级任务
     */
    public void doUpgradeMission(UpgradeEntity updateEntity) throws Exception {
        //1.获取升级信息
        if (mActivity==null){
            throw new Exception("Activity cannot be null !!!");
        }
        if (updateEntity==null){
            throw new Exception("UpgradeEntity cannot be null !!!");
        }
        // Wi-Fi restriction is off and manual mode is on. The parser ignores the response and
        // builds UpdateInfo from the entity, so hasUpdate is always true. When no prompter was
        // supplied, a DefaultUpdatePrompter2 is created with the shared static cancel callback.
        UpdateManager.create(mActivity)
                .setWifiOnly(false)
                .setChecker(this::check)
                .setUrl(updateEntity.downUrl)
                .setManual(true)
                .setOnFailureListener(onFailureListener)
                .setDoInstallListener(doInstallListener)
                .setPrompter(prompter==null?new DefaultUpdatePrompter2(mActivity,uploadCancel):prompter)//设置升级提示的样式，UI界面
                .setParser(response -> getUpdateInfo(updateEntity))
                .check();

    }

    /**
     * Serves as the UpdateManager checker: it hands the URL string straight to the agent through
     * setInfo and makes no request itself.
     */
    private void check(ICheckAgent agent, String url) {
        agent.setInfo(url);
    }

    //根据升级实体生成升级信息
    private UpdateInfo getUpdateInfo(UpgradeEntity updateEntity) {
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.hasUpdate = true;
        updateInfo.updateContent = updateEntity.updateMsg;
        updateInfo.url = updateEntity.downUrl;
        updateInfo.md5 = updateEntity.apkMd5;
        updateInfo.size = updateEntity.size;
        // Only the value 1 means a forced update; ignoring and silent install are always off and
        // auto-install is always on, whatever the entity says.
        updateInfo.isForce = updateEntity.isForceUpgrade == 1;
        updateInfo.isIgnorable = false;
        updateInfo.isSilent = false;
        updateInfo.isAutoInstall = true;
        updateInfo.updateSubTitle = updateEntity.subtitle;
        updateInfo.updateTitle = updateEntity.title;
        return updateInfo;
    }


    /**
     * 有升级信息
     */
    public void showUpdateDialog(UpgradeEntity updateEntity) {
        AppUpdateDialog updateDialog = new AppUpdateDialog(mActivity);
        updateDialog.setVersionTitle(updateEntity.title,updateEntity.subtitle);
        updateDialog.setVersionDes(updateEntity.updateMsg);
        updateDialog.setOnOKButtonListener((dialogInterface, which) -> {
            if (which == 0) {//确认
                requestPermissionAndDownloadApk(updateEntity);
            } else if (which == 1) {//拒绝
                // The callback is static and optional, so it is checked for null before use.
                if (uploadCancel != null) {
                    uploadCancel.onCancel();
                }
            }
        });
        updateDialog.show();
    }

    /**
     * 强制升级
     */
    public void showForceUpdateDialog(UpgradeEntity updateEntity) {
        AppUpdateDialog updateDialog = new AppUpdateDialog(mActivity);
        updateDialog.setVersionTitle(updateEntity.title,updateEntity.subtitle);
        updateDialog.setVersionDes(updateEntity.updateMsg);
        // Hiding the cancel button and making the dialog non-cancelable leaves confirmation as the
        // only way out, so this listener handles only which == 0 and never calls the cancel
        // callback.
        updateDialog.setCancleVisable(false);
        updateDialog.setCancelable(false);
        updateDialog.setOnOKButtonListener((dialogInterface, which) -> {
            if (which == 0) {//确认
                requestPermissionAndDownloadApk(updateEntity);
            }
        });
        updateDialog.show();
    }


    /**
     * 检查权限并且下载APK
     */
    public void requestPermissionAndDownloadApk(UpgradeEntity updateEntity) {
        // TextUtils.isEmpty treats null and "" alike, so either one leads to the toast in the else
        // branch and nothing is downloaded; otherwise the URL is trimmed of surrounding
        // whitespace.
        if (!TextUtils.isEmpty(updateEntity.downUrl)) {
            String url = updateEntity.downUrl.trim();
            PublicUpgradeUtils updateUtils = PublicUpgradeUtils.getInstance(mActivity);
            updateUtils.setApkMd5(updateEntity.apkMd5);
            //获取PackageManager
            PackageManager packageManager=mActivity.getApplication().getPackageManager();
            // Fallbacks for values the builder left unset; for example, a null appName gives the
            // APK the name "app".
            String dialogTitle=downloadingTitle==null?"正在下载":downloadingTitle;
            String apkName=appName==null?"app":appName;
            // Receives the APK path. On API 26 and above, installing requires
            // canRequestPackageInstalls() to be true, otherwise only a toast is shown and nothing
            // is installed. Older versions install directly.
            updateUtils.setOnRequestPermissionListener(apkPath -> {
                if (Build.VERSION.SDK_INT>=26){
                    if (!packageManager.canRequestPackageInstalls()){
                        ToastUtils.showShort("请开启安装权限");
                    }else{
                        updateUtils.installApk(apkPath);
                    }
                }else{
                    updateUtils.installApk(apkPath);
                }
            });
            updateUtils.downloadApk(mActivity, dialogTitle, updateEntity.latestVersion, apkName,  url);
        } else {
            ToastUtils.showShort("下载地址为空");
        }

    }

    /**
     * Every builder field starts as null, and each field the caller skips is passed to the
     * constructor as null.
     */
    public static UpgradeManagerBuilder builder() {
        return new UpgradeManagerBuilder();
    }

    public static class UpgradeManagerBuilder {

        private Activity activity;
        private String downloadingTitle;
        private String appName;
        private UploadCancel uploadCancel;

        private IUpdatePrompter prompter;
        private OnFailureListener onFailureListener;
        private IInstallListener doInstallListener;


        public UpgradeManagerBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public UpgradeManagerBuilder setDownLoadTitle(String title) {
            this.downloadingTitle = title;
            return this;
        }

        public UpgradeManagerBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public UpgradeManagerBuilder setOnCancelListener(UploadCancel uploadCancel) {
            this.uploadCancel = uploadCancel;
            return this;
        }

        //设置升级提示的样式，UI界面
        public UpgradeManagerBuilder setPrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        //设置升级失败的回调
        public UpgradeManagerBuilder setOnFailureListener(OnFailureListener onFailureListener) {
            this.onFailureListener = onFailureListener;
            return this;
        }

        //设置安装的回调
        public UpgradeManagerBuilder setOnInstallListener(IInstallListener doInstallListener) {
            this.doInstallListener = doInstallListener;
            return this;
        }

        /**
         * No field is required at this point. A missing activity is rejected only later, by
         * doUpgradeMission, and a null prompter is replaced there by DefaultUpdatePrompter2.
         */
        public UpgradeManager build() {
            return new UpgradeManager(activity, downloadingTitle, appName, uploadCancel, prompter, onFailureListener, doInstallListener);
        }
    }


}
