/*
 * Downloads an updated APK, shows its progress in a dialog and starts the system installer.
 * downloadApk first looks for a file already saved for the given version and target. If there is
 * none, it opens the dialog and submits a Loader, whose listener posts progress and completion
 * messages to mHandler. On completion the download is renamed to the versioned path, and the
 * handler closes the dialog and runs checkIsAndroidO, which either installs or hands the path to
 * the permission listener. installApk checks the archive and an optional MD5 before launching the
 * install intent, and one shared instance holds the activity, dialog and download state.
 */
package com.dramevik.upgrade.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.dramevik.upgrade.http.HttpTaskManager;
import com.dramevik.upgrade.update.UpdateManager;
import com.dramevik.upgrade.view.DownLoadDialog;

import java.io.File;

public class PublicUpgradeUtils {
    private static PublicUpgradeUtils instance;
    public static final int UPDATE_UI = 0x01;
    public static final int INSTALL_APP = 0x02;
    private Activity context;
    private boolean isLoading = false;
    private DownLoadDialog downLoadDialog;
    /**
     * Built with no Looper argument, so it delivers on the thread that created this object; Loader
     * callbacks send dialog updates and installation through it instead of touching the dialog
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_UI:
                    if (downLoadDialog != null) {
                        // msg.obj holds the progress already truncated to int by onProgress.
                        downLoadDialog.updateProgress((Integer) msg.obj);
                    }
                    break;
                case INSTALL_APP:
                    //关闭下载窗口
                    dismissDialog();
                    //提示安装
                    checkIsAndroidO((String) msg.obj);
                    break;
            }
        }
    };
    private int dialogLayout = -1;
    private String version;
    private String target;
    private OnRequestPermissionListener onRequestPermissionListener;
    /**
     * When set, installApk also requires the file's MD5 to match this value, compared ignoring
     * case; null or empty skips that check.
     */
    private String apkMd5;

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public void setOnRequestPermissionListener(OnRequestPermissionListener onRequestPermissionListener) {
        this.onRequestPermissionListener = onRequestPermissionListener;
    }

    private void dismissDialog() {
        // Does nothing once the activity is finishing or destroyed or no dialog is open; clearing
        // the field afterwards makes repeated calls harmless.
        if (context == null || context.isFinishing() || context.isDestroyed() || downLoadDialog == null)
            return;
        downLoadDialog.dismiss();
        downLoadDialog = null;
    }

    /**
     * Lazily creates one shared instance; later calls return it unchanged and ignore the activity
     * passed, until destroyUpgrade clears it. It is not synchronized, so calls are expected from
     * one thread.
     */
    public static PublicUpgradeUtils getInstance(Activity context) {
        if (instance == null) {
            instance = new PublicUpgradeUtils(context);
        }
        return instance;
    }

    public PublicUpgradeUtils(Activity context) {
        this.context = context;
    }

    public void destroyUpgrade() {
        // Only drops the shared reference; the next getInstance builds a fresh object around its
        // activity.
        instance = null;
    }

    /**
     * 两个字符串都非空且不相同时返回 true
     */
    public boolean onUpdate(String c, String s) {
        // For example ("1.0", "1.1") gives true, while ("1.1", "1.1") and ("", "1.1") give false;
        // no ordering is compared, so a lower value also counts as an update.
        if (!TextUtils.isEmpty(c) && !TextUtils.isEmpty(s)) {
            return !(c.equals(s));
        }
        return false;
    }

    /**
     * Download apk
     *
     * @param version New apk version
     * @param target New apk target
     */
    public void downloadApk(Activity activity, String dialogTitle, String version, String target, String downloadUrl) {
        // These fields are stored because the listener and handler read them later, when renaming
        // and installing.
        this.context = activity;
        this.version = version;
        this.target = target;
        //先增加一个逻辑 是否已经下载了当前版本
        String versionName = getVersion();
        // The existing-file shortcut only runs when the installed versionName can be read;
        // otherwise the APK is downloaded again.
        if (!TextUtils.isEmpty(versionName)) {
            //1.下载文件是否存在
            String path = FileLoadUtils.getPathWithVersion(version, target);
            File checkFile = new File(path);
            if (checkFile.exists()) {
                // A file already saved for this version goes straight to the permission check and
                // installer, without showing the dialog.
                checkIsAndroidO(path);
                return;
            }
        }
        downLoadDialog = new DownLoadDialog(activity, dialogTitle);
        downLoadDialog.show();
        isLoading = true;
        // Downloads under a fixed name first; onComplete moves the file to the versioned path.
        HttpTaskManager.getInstance().submit(new Loader(downloadUrl, "foryou.apk", mLoaderListener));
    }

    private Loader.LoaderListener mLoaderListener = new Loader.LoaderListener() {
        @Override
        public void onStart() {
            LogInfo.log("geny", "onStart ");
        }

        @Override
        public void onError(String message, int code) {
            LogInfo.log("geny", "onError code = " + code + " ,message = " + message);
            downloadFailed();
        }

        @Override
        public void onFailure(String message, int code) {
            LogInfo.log("geny", "onFailure code = " + code + " ,message = " + message);
            downloadFailed();
        }

        @Override
        public void onComplete(String path) {
            LogInfo.log("geny", "onComplete path = " + path);
            isLoading = false;
            //改名
            File oldFile = new File(path);
            // This is the same path that downloadApk and isExistsApkAndInstall check, so a
            // completed download is reused instead of fetched again.
            String newPath = FileLoadUtils.getPathWithVersion(version, target);
            File newFile = new File(newPath);
            oldFile.renameTo(newFile);
            LogInfo.log("geny", "newPath path = " + newPath);
            //准备安装应用
            Message message = mHandler.obtainMessage();
            message.what = INSTALL_APP;
            message.obj = newPath;
            mHandler.sendMessage(message);
            LogInfo.log("geny", "renameTo path = " + oldFile.getAbsolutePath());
        }

        @Override
        public void onProgress(double progress) {
            Message message = mHandler.obtainMessage();
            message.what = UPDATE_UI;
            // The cast truncates, e.g. 42.7 becomes 42.
            message.obj = (int) progress;
            mHandler.sendMessage(message);
            LogInfo.log("geny", "onProgress progress = " + progress);
        }

        @Override
        public void onCancel() {
            // Only logs; it neither closes the dialog nor resets isLoading.
            LogInfo.log("geny", "onCancel");
        }

        @Override
        public void onUnAvailable() {

        }
    };

    private void downloadFailed() {
        isLoading = false;
        // Clears the flag at once, but posts the dismissal and the toast to mHandler so they run
        // on its thread.
        mHandler.post(() -> {
            dismissDialog();
            ToastUtils.showShort("下载失败");
        });
    }

    public String getVersion() {
        PackageInfo packageInfo;
        try {
            // Reads this app's own versionName; any exception returns null.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * check apk file is correct
     *
     * @param context          context
     * @param archiveFilePath 安装包的路径
     * @return 是否为有效的安装包
     */
    public boolean checkApkFileIsValid(Context context, String archiveFilePath) {
        boolean result = false;
        try {
            PackageManager pm = context.getPackageManager();
            Log.e("archiveFilePath", archiveFilePath);
            // The archive counts as valid when the package manager can parse it; a null result or
            // any exception leaves false.
            PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);

            if (info != null) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    //安装应用
    public void installApk(String path) {
        // Rejects the file if it does not parse as a package or, when apkMd5 is set, its MD5
        // differs; the file is deleted so the next downloadApk call fetches it again instead of
        // reusing it.
        if (!checkApkFileIsValid(context, path)
                || (!TextUtils.isEmpty(apkMd5) && !apkMd5.equalsIgnoreCase(UpdateManager.md5(new File(path))))) {
            //删除下载文件
            File f = new File(path);
            f.delete();
            return;
        }
        //进行安装
        LogInfo.log("geny", "filePath == " + path);
        File file = new File(path);
        // The authority must match a FileProvider declared for this package with the
        // .updatefileprovider suffix, or getUriForFile fails on API 24 and above.
        Uri apkUri = getContentUri(context, context.getPackageName() + ".updatefileprovider", file);
        // API 24 and above needs a content URI plus a read grant so the installer can open a file
        // private to this app.
        if (Build.VERSION.SDK_INT >= 24) {// 判读版本是否在7.0以上
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(apkUri);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below API 24 a plain file URI is used with the APK MIME type.
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            //杀掉以前进程
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
            // After launching the installer the process ends itself, so on older devices nothing
            // after this call runs.
            System.exit(0);
        }
    }

    private void checkIsAndroidO(String path) {
        if (Build.VERSION.SDK_INT >= 26) {//判断是否8.0以上
            // From API 26 the app needs the user's permission to install packages; without a
            // listener the path is dropped and nothing is installed.
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                installApk(path);
            } else {//没有安装权限时交给监听处理
                if (onRequestPermissionListener != null) {
                    onRequestPermissionListener.onPermissionRequest(path);
                }
            }
        } else {
            installApk(path);
        }
    }

    //7.0 以上使用 FileProvider 生成 Uri
    public static Uri getContentUri(Context context, String authority, File file) {
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            contentUri = FileProvider.getUriForFile(context, authority, file);
        } else {
            contentUri = Uri.fromFile(file);
        }
        return contentUri;
    }

    /**
     * Uses the same existing-file test as downloadApk, but calls installApk directly and reports
     * whether a saved file was found; true means installation was attempted, not that it
     * succeeded.
     */
    public boolean isExistsApkAndInstall(String poupVersion, String poupTarget) {
        //先增加一个逻辑 是否已经下载了当前版本
        String versionName = getVersion();
        if (!TextUtils.isEmpty(versionName)) {
            //1.下载文件是否存在
            String path = FileLoadUtils.getPathWithVersion(poupVersion, poupTarget);
            File checkFile = new File(path);
            if (checkFile.exists()) {
                installApk(path);
                return true;
            }
        }
        return false;
    }

    public boolean isLoading() {
        // True from the start of downloadApk's network request until completion or failure.
        return isLoading;
    }

    /**
     * Receives the saved APK path when install permission is missing, so the caller can ask the
     * user for it.
     */
    public interface OnRequestPermissionListener {
        void onPermissionRequest(String path);
    }

    public interface OnUpgradeCallBack {
        void onInstallApk(boolean isSuccess);

        void onDownloadApk(boolean isSuccess);

        void onExit();
    }


}
