/*
 * Shows a download progress dialog that the user cannot cancel. The constructor only stores the
 * title. onCreate sizes the window, inflates the layout and binds the title, the bar and the
 * percent label. updateProgress then writes one value to both the bar and the label. Call it only
 * after onCreate has run, because the views are bound there.
 */
package com.dramevik.upgrade.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dramevik.upgrade.R;

public class DownLoadDialog extends Dialog {
    protected TextView title_view;
    protected ProgressBar progressBar;
    protected TextView textProgress;
    protected String title;

    public DownLoadDialog(Activity activity, String title) {
        super(activity, R.style.t_upgrade_common_dialog_style);
        setOwnerActivity(activity);
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The dialog takes 80% of the display width, truncated by the cast: a 1080-pixel-wide
        // display gives an 864-pixel-wide dialog.
        lp.width = (int) (width * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        setCancelable(false);

        setContentView(R.layout.t_upgrade_download_dialog);
        title_view = findViewById(R.id.dialog_title);
        progressBar = findViewById(R.id.ps_download_progress);
        textProgress = findViewById(R.id.tv_progress);
        // A null or empty title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(title)) {
            title_view.setText(title);
        }
        // Sets the bar and label to 0 when the dialog is first created.
        updateProgress(0);
    }

    public void updateProgress(int progress) {
        progressBar.setProgress(progress);
        // The string resource is a format pattern with one integer slot, and progress fills it.
        textProgress.setText(String.format(getContext().getResources().getString(R.string.t_upgrade_download_progress_text), progress));
    }
}
