package com.dramevik.upgrade.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dramevik.upgrade.R;

/**
 * The module's upgrade prompt: title, content, OK (which = 0) and cancel (which = 1, which also
 * dismisses).
 */
public class AppUpdateDialog extends Dialog implements View.OnClickListener {

    private final TextView versionTitle;
    private final TextView versionDes;
    private final TextView butCancel;
    private DialogInterface.OnClickListener mOkClickListener;

    public AppUpdateDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.t_upgrade_update_dialog);
        versionTitle = findViewById(R.id.t_upgrade_title);
        versionDes = findViewById(R.id.t_upgrade_content);
        versionDes.setMovementMethod(ScrollingMovementMethod.getInstance());
        butCancel = findViewById(R.id.t_upgrade_cancel);
        butCancel.setOnClickListener(this);
        findViewById(R.id.t_upgrade_ok).setOnClickListener(this);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t_upgrade_ok) {
            if (mOkClickListener != null) {
                mOkClickListener.onClick(this, 0);
            }
        } else {
            if (mOkClickListener != null) {
                mOkClickListener.onClick(this, 1);
            }
            dismiss();
        }
    }

    public void setVersionTitle(String title, String subtitle) {
        versionTitle.setText(subtitle == null || subtitle.isEmpty() ? title : title + " " + subtitle);
    }

    public void setVersionDes(String des) {
        versionDes.setText(des);
    }

    public void setCancleVisable(boolean visible) {
        butCancel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnOKButtonListener(DialogInterface.OnClickListener listener) {
        mOkClickListener = listener;
    }
}
