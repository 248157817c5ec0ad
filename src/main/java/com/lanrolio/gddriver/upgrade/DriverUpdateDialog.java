/*
 * Upgrade prompt dialog with a title, a scrollable description and OK and cancel buttons, built in
 * the constructor so the setters work before show. Both buttons report to one listener, and only
 * cancel dismisses the dialog itself, leaving OK's outcome to the listener.
 */
package com.lanrolio.gddriver.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dramevik.corelib.util.ScreenInfo;
import com.lanrolio.gddriver.R;

/**
 * @description: 指导升级更新提示框
 */

public class DriverUpdateDialog extends Dialog implements View.OnClickListener {
    protected TextView updateTitle;
    protected TextView updateContent;
    protected TextView butCancel;
    protected TextView butOk;
    protected Context mContext;
    protected DialogInterface.OnClickListener mOkClickListener;

    public DriverUpdateDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
        setContentView(R.layout.layout_driver_update_dialog);
        updateTitle = findViewById(R.id.txt_update);
        updateContent = findViewById(R.id.txt_update_content);
        // Lets long release notes scroll inside the TextView instead of growing the dialog.
        updateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        butCancel = findViewById(R.id.but_cancel);
        butOk = findViewById(R.id.but_ok);
        butCancel.setOnClickListener(this);
        butOk.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Width is the display width less ScreenInfo.dip2px(mContext, 60f), leaving side margins.
        lp.width = dialogWindow.getWindowManager().getDefaultDisplay().getWidth() - ScreenInfo.dip2px(mContext, 60f);
        dialogWindow.setAttributes(lp);

        // Replaces the default window background so only the layout's own background is drawn.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.but_ok) {
            onButtonOK();
        } else if (v.getId() == R.id.but_cancel) {
            onButtonCancel();
        }
    }

    // 确定按钮回调 which = 0
    protected void onButtonOK() {
        // With no listener the OK button does nothing and the dialog stays open.
        if (mOkClickListener != null) {
            mOkClickListener.onClick(this, 0);
        }
    }

    /**
     * 返回监听，回调 which = 1
     */
    protected void onButtonCancel() {
        if (mOkClickListener != null) {
            mOkClickListener.onClick(this, 1);
        }
        // Dismisses after the listener returns, and also when no listener is set.
        dismiss();
    }

    /**
     * 设置升级信息提示
     */
    public void setVersionDes(String des) {
        updateContent.setText(des);
    }

    /**
     * 设置升级标题
     */
    public void setVersionTitle(String tittle, String msg) {
        updateTitle.setText(tittle);
    }

    /**
     * 设置取消按钮是否显示
     */
    public void setCancelVisible(boolean bcancel) {
        if (bcancel) {
            butCancel.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the button's space in the layout, unlike INVISIBLE.
            butCancel.setVisibility(View.GONE);
        }
    }



    public void setOnOKButtonListener(DialogInterface.OnClickListener onClickListener) {
        mOkClickListener = onClickListener;
    }

}
