/*
 * Tip dialog fragment whose text, title, optional content view, image and buttons are set through
 * setters before showing, then applied when BaseDialog's onCreateDialog calls initView. The
 * DialogType decides which of the image area and the left and right buttons are visible. Each
 * button first dismisses the dialog and then calls the caller's listener. onResume narrows the
 * window to the screen width less 53 dp on each side.
 */
package com.dramevik.coreui.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dramevik.coreui.R;
import com.dramevik.coreui.tools.UiTools;

/**
 * 提示对话框(DialogFragment)，支持无按钮、一按钮或二按钮样式
 */
public class TipDialog extends BaseDialog {
    public static final String TAG = TipDialog.class.getSimpleName();

    private AppCompatTextView atvButtonLeft;
    private AppCompatTextView atvButtonRight;
    private AppCompatTextView atvTitle;
    private AppCompatTextView atvTipText;
    private AppCompatImageView aivTipImage;
    private LinearLayoutCompat llcButtons;
    private RelativeLayout rlView;
    private RelativeLayout rlTipImage;
    private String buttonTextLeft;
    private String buttonTextRight;
    private String tipText;
    /**
     * Takes precedence over tipText in initView when both are set.
     */
    private CharSequence charSeq;
    private String tipTitle;
    private int imageResourceId;
    /**
     * Defaults to a single right-hand button with no image.
     */
    private DialogType dialogType = DialogType.ONE_BUTTON;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;
    private View contentView;

    public TipDialog() {
        super();
    }

    /**
     * 设置提示信息
     */
    public void setTipText(CharSequence txt) {
        this.charSeq = txt;
    }

    /**
     * 设置提示信息
     */
    public void setTipText(String txt) {
        this.tipText = txt;
    }

    /**
     * 设置标题
     */
    public void setTipTitle(String txt) {
        this.tipTitle = txt;
    }

    /**
     * 设置左边按钮文字
     */
    public void setButtonTextLeft(String str) {
        this.buttonTextLeft = str;
    }

    /**
     * 设置右边按钮文字
     */
    public void setButtonTextRight(String str) {
        this.buttonTextRight = str;
    }

    public void setView(View contentView) {
        this.contentView = contentView;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    /**
     * 左边按钮监听
     */
    public void setLeftListener(View.OnClickListener li) {
        // The listener is stored for initView; the button is wired immediately only if its view
        // already exists, which is the case once the dialog has been created.
        this.leftListener = li;
        if (atvButtonLeft != null) {
            atvButtonLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipDialog.this.dismiss();
                    if (li != null) {
                        li.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 右边按钮监听
     */
    public void setRightListener(View.OnClickListener li) {
        // Same as setLeftListener, for the right button: the wrapper dismisses before calling the
        // listener, and with a null listener the button still dismisses the dialog.
        this.rightListener = li;
        if (atvButtonRight != null) {
            atvButtonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TipDialog.this.dismiss();
                    if (li != null) {
                        li.onClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置对话框样式
     */
    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    protected void initView(View dialogView) {
        atvButtonLeft = dialogView.findViewById(R.id_2.atv_button_left);
        atvTitle = dialogView.findViewById(R.id_2.atv_tip_title);
        atvButtonRight = dialogView.findViewById(R.id_2.atv_button_right);
        atvTipText = dialogView.findViewById(R.id_2.atv_tip_text);
        rlTipImage = dialogView.findViewById(R.id_2.rl_tip_image);
        aivTipImage = dialogView.findViewById(R.id_2.aiv_tip_image);
        llcButtons = dialogView.findViewById(R.id_2.llc_buttons);
        rlView = dialogView.findViewById(R.id_2.rl_view);

        // charSeq wins over tipText; if neither is set, the layout's own text stays.
        if (charSeq != null) {
            atvTipText.setText(charSeq);
        } else if (tipText != null) {
            atvTipText.setText(tipText);
        }

        // The title is made visible only when it is non-empty; otherwise its visibility stays as
        // the layout defines it.
        if (!TextUtils.isEmpty(tipTitle)) {
            atvTitle.setVisibility(View.VISIBLE);
            atvTitle.setText(tipTitle);
        }


        // A caller-supplied view replaces everything inside rlView.
        if (contentView != null) {
            rlView.removeAllViews();
            rlView.addView(contentView);
        }


        // Shows the image and hides the button row.
        if (dialogType == DialogType.NO_BUTTON_IMAGE) {
            rlTipImage.setVisibility(View.VISIBLE);
            llcButtons.setVisibility(View.GONE);
            aivTipImage.setImageResource(imageResourceId);
        } else if (dialogType == DialogType.ONE_BUTTON_IMAGE) {
            // One-button image mode hides only the left button and gives the right button a blue
            // rounded background with white text; the button row itself keeps its layout
            // visibility.
            rlTipImage.setVisibility(View.VISIBLE);
            atvButtonLeft.setVisibility(View.GONE);
            atvButtonRight.setText(buttonTextRight);
            atvButtonRight.setBackgroundResource(R.drawable.core_ui_shape_blue_bg_corner_8);
            atvButtonRight.setTextColor(Color.WHITE);
            aivTipImage.setImageResource(imageResourceId);
        } else if (dialogType == DialogType.TOW_BUTTON) {
            // Two-button mode explicitly shows the right button; the left button keeps the
            // layout's visibility.
            rlTipImage.setVisibility(View.GONE);
            atvButtonRight.setVisibility(View.VISIBLE);
            atvButtonLeft.setText(buttonTextLeft);
            atvButtonRight.setText(buttonTextRight);
        } else if (dialogType == DialogType.ONE_BUTTON) {
            rlTipImage.setVisibility(View.GONE);
            atvButtonLeft.setVisibility(View.GONE);
            atvButtonRight.setText(buttonTextRight);
        }
        //设置监听器
        this.setRightListener(rightListener);
        // Calling the setters again here wires listeners that were stored before the views
        // existed; both buttons get a dismissing handler, even in modes where they are hidden.
        this.setLeftListener(leftListener);
    }

    /**
     * 对话框样式
     */
    public static enum DialogType {
        /**
         * Hides the whole button row and shows imageResourceId in the image area.
         */
        NO_BUTTON_IMAGE,
        ONE_BUTTON,
        TOW_BUTTON,
        ONE_BUTTON_IMAGE;

    }

    @Override
    public int getDialogViewId() {
        return R.layout.core_ui_dialog_tip;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Expects getDialog() to be non-null here. Width example: if UiTools.dp2px gives 159 for
        // 53 dp on a 1080 px wide screen, the window is 1080 - 2 × 159 = 762 px wide.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UiTools.getScreenWidth(getContext()) - UiTools.dp2px(getContext(), 53) * 2;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs at error level on each destroy, then drops the image view reference.
        Log.e(TAG, "onDestroy");
        aivTipImage = null;
    }


}
