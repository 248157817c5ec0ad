package com.dramevik.upgrade.update;

import android.app.Activity;

import com.dramevik.upgrade.dialog.AppUpdateDialog;

/**
 * The prompt used when the app gives none: the module's AppUpdateDialog. A forced upgrade has no
 * cancel and stays open after OK.
 */
public class DefaultUpdatePrompter2 implements IUpdatePrompter {
    private final Activity mActivity;
    private final UploadCancel uploadCancel;

    public DefaultUpdatePrompter2(Activity activity, UploadCancel uploadCancel) {
        mActivity = activity;
        this.uploadCancel = uploadCancel;
    }

    @Override
    public void prompt(IUpdateAgent agent) {
        if (mActivity.isFinishing()) {
            return;
        }
        UpdateInfo info = agent.getInfo();
        AppUpdateDialog dialog = new AppUpdateDialog(mActivity);
        dialog.setVersionTitle(info.updateTitle, info.updateSubTitle);
        dialog.setVersionDes(info.updateContent);
        dialog.setCancleVisable(!info.isForce);
        dialog.setCancelable(false);
        dialog.setOnOKButtonListener((d, which) -> {
            if (which == 0) {
                agent.update();
                if (!info.isForce) {
                    d.dismiss();
                }
            } else if (uploadCancel != null) {
                uploadCancel.onCancel();
            }
        });
        dialog.show();
    }
}
