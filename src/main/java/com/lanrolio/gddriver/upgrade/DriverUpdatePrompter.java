/*
 * Shows a DriverUpdateDialog filled from the agent's update info. prompt picks a forced or
 * optional dialog by isForce. Neither dialog can be cancelled by the user, so only the buttons
 * close them, and OK always calls agent.update().
 */
package com.lanrolio.gddriver.upgrade;

import android.app.Activity;
import android.content.Context;

import com.dramevik.upgrade.update.IUpdateAgent;
import com.dramevik.upgrade.update.IUpdatePrompter;
import com.dramevik.upgrade.update.UploadCancel;

/**
 * @description: 升级提示
 */

public class DriverUpdatePrompter implements IUpdatePrompter {
    private final UploadCancel uploadCancel;
    private final Context mContext;

    public DriverUpdatePrompter(Context context, UploadCancel upgradeCancel){
        mContext = context;
        uploadCancel = upgradeCancel;
    }
    @Override
    public void prompt(final IUpdateAgent agent) {
        // Skips prompting when the context is a finishing Activity, whose window is going away.
        if(mContext instanceof Activity && ((Activity)mContext).isFinishing()){
            return;
        }
        if (agent.getInfo().isForce) {
            this.showForceDialog(mContext, agent);
        } else {
            this.showNormalDialog(mContext, agent);
        }
    }

    /**
     * 强制升级对话框
     */
    private void showForceDialog(Context context, final IUpdateAgent agent) {
        DriverUpdateDialog dialog = new DriverUpdateDialog(context);
        dialog.setVersionTitle(agent.getInfo().updateTitle,agent.getInfo().updateSubTitle);
        dialog.setVersionDes(agent.getInfo().updateContent);
        // Forced upgrade: cancel is hidden and back or outside taps cannot close the dialog, so OK
        // starts the update while the dialog stays up.
        dialog.setCancelVisible(false);
        dialog.setCancelable(false);
        // which: 0 确定, 1 取消
        dialog.setOnOKButtonListener((dialog1, which) -> {
            if(which == 0){
                agent.update();
            }else if(which == 1){
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 对话框，提示是否升级
     */
    private void showNormalDialog(Context context, final IUpdateAgent agent) {
        DriverUpdateDialog dialog = new DriverUpdateDialog(context);
        dialog.setVersionTitle(agent.getInfo().updateTitle,agent.getInfo().updateSubTitle);
        dialog.setVersionDes(agent.getInfo().updateContent);
        dialog.setCancelable(false);
        // which: 0 确定, 1 取消
        dialog.setOnOKButtonListener((dialog1, which) -> {
            if(which == 0){
                agent.update();
                // Closes the optional dialog once the update starts; on cancel, DriverUpdateDialog
                // dismisses itself after uploadCancel runs.
                dialog.dismiss();
            }else if(which == 1){
                if(uploadCancel!=null) uploadCancel.onCancel();
            }
        });
        dialog.show();
    }
}
