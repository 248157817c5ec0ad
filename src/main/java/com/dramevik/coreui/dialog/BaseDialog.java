/*
 * Base DialogFragment that builds an AlertDialog from a subclass layout and then shapes its
 * window. onCreateDialog applies the style and theme, inflates getDialogViewId(), passes the view
 * to initView, then calls configDialog and, when data was given, upDataViewData. onStart places
 * and sizes the window by the chosen Animator, calls customWindow, and dismisses on touches
 * outside the decor view. show replaces any earlier fragment under the same tag, and both show and
 * dismiss swallow their exceptions.
 */
package com.dramevik.coreui.dialog;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dramevik.coreui.R;

import java.lang.reflect.Field;

/**
 * 通用的对话框基类
 */
public abstract class BaseDialog<T> extends UnLeakDialogFragment {
    /**
     * Selects the window placement in onStart: POP_UP anchors a full-width window at the bottom
     * with the bottom-dialog animation style, while DEFALT centers a wrap-content window and sets
     * no animation style.
     */
    public enum Animator {
        /**
         * 默认动画，无动画
         */
        DEFALT,
        /**
         * 弹出动画
         */
        POP_UP;
    }

    /**
     * Bundle key under which onSaveInstanceState records whether the fragment was hidden.
     */
    private static final String IS_HIDDEN = "is_hidden";

    /**
     * Only the deprecated constructor sets this; with the no-argument constructor it stays null,
     * and upDataViewData is then never called.
     */
    private T mData;
    /**
     * 点击外部是否取消，默认false
     */
    private boolean mCloseOnTouchOutside;
    /**
     * Defaults to centered placement; it is read only in onStart, so it must be set before the
     * dialog starts.
     */
    private Animator animation = Animator.DEFALT;

    public BaseDialog() {
        super();
    }

    @Deprecated
    public BaseDialog(T data) {
        super();
        this.mData = data;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        boolean isSupportHidden = isHidden();
        outState.putBoolean(IS_HIDDEN, isSupportHidden);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is used without a null check, so this relies on onCreateDialog having
        // produced a dialog. The touch-outside flag is reapplied here because
        // setCanceledOnTouchOutside may have run before the dialog existed.
        final Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(mCloseOnTouchOutside);
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (animation == Animator.POP_UP) {
                layoutParams.windowAnimations = R.style.CoreUiBottomDialogAnimation;
                window.setGravity(Gravity.BOTTOM);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (animation == Animator.DEFALT) {
                window.setGravity(Gravity.CENTER);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // The background, then the attributes, then customWindow run in this order, so a
            // subclass's customWindow sees, and can override, the size, gravity and animation
            // chosen above.
            window.setBackgroundDrawableResource(R.color.core_ui_background_window);
            window.setAttributes(layoutParams);
            customWindow(dialog);
            // Every touch on the decor view is consumed because the listener returns true; only a
            // touch beyond the bounds plus slop, while the close flag is set, dismisses the
            // fragment.
            window.getDecorView().setOnTouchListener((view, event) -> {
                if (isOutOfBounds(dialog, event) && isCloseOnTouchOutside(window)) {
                    dismiss();
                }
                return true;
            });
        }
    }

    /**
     * Tests whether a touch, in decor-view coordinates, lies beyond the decor view by more than
     * the window touch slop. Example: with slop 16 and width 800, x = -10 and x = 810 count as
     * inside, while x = -20 and x = 817 count as outside. Returns false when the dialog, its
     * window or the context is null.
     */
    private boolean isOutOfBounds(Dialog dialog, MotionEvent event) {
        boolean result = false;
        if (dialog != null && dialog.getWindow() != null) {
            if (getContext() != null) {
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
                final View decorView = dialog.getWindow().getDecorView();
                result =
                        (x < -slop) || (y < -slop)
                                || (x > (decorView.getWidth() + slop))
                                || (y > (decorView.getHeight() + slop));
            }
        }
        return result;
    }

    /**
     * 是否点击外部会消失
     *
     * @return 点击外部时是否关闭
     */
    private boolean isCloseOnTouchOutside(Window window) {
        boolean closeOnTouchOutside = false;
        // On API 28 and above the locally stored flag decides; below that, the value is read by
        // reflection from the window's private mCloseOnTouchOutside field.
        if (Build.VERSION.SDK_INT >= 28) {
            closeOnTouchOutside = mCloseOnTouchOutside;
        } else {
            if (window != null) {
                // get private mCloseOnTouchOutside value from window
                Class<?> superclass = window.getClass();
                // Walks up from the window's runtime class to android.view.Window, matched by
                // class name, which declares the field; the loop stops at that class whether or
                // not the read succeeds.
                while (superclass != null && superclass != Object.class) {
                    if (Window.class.getName().equals(superclass.getName())) {
                        try {
                            final Field closeOnTouchOutsideField = superclass.getDeclaredField("mCloseOnTouchOutside");
                            closeOnTouchOutsideField.setAccessible(true);
                            final Object value = closeOnTouchOutsideField.get(window);
                            if (value instanceof Boolean) {
                                closeOnTouchOutside = (Boolean) value;
                            }
                        } catch (Exception e) {
                            // Any reflection failure is logged and leaves the result false, so
                            // outside touches then do not dismiss.
                            e.printStackTrace();
                        }
                        break;
                    }
                    superclass = superclass.getSuperclass();
                }
            }
        }

        return closeOnTouchOutside;
    }

    /**
     * 设定点击外部是否会消失
     */
    public void setCanceledOnTouchOutside(boolean canceled) {
        // The flag is stored so that onStart can apply it later, and it is also pushed to the live
        // dialog when one already exists.
        mCloseOnTouchOutside = canceled;
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceled);
        }
    }

    /**
     * 在{@link #upDataViewData(Object)}之前调用
     *
     * @param dialog The Dialog to configure.
     * @see #upDataViewData(Object)
     */
    protected void configDialog(Dialog dialog) {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A value of -1 from getStyleId or getThemeId selects the defaults, STYLE_NO_FRAME and
        // core_ui_custom_dialog. setStyle must run before getTheme() on the next line, which
        // returns the theme set here.
        setStyle(getStyleId() == -1 ? DialogFragment.STYLE_NO_FRAME : getStyleId(),
                getThemeId() == -1 ? R.style.core_ui_custom_dialog : getThemeId());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), getTheme());
        // Inflated with no parent, so the root's XML layout params are not resolved against a
        // container; initView runs before setView so that subclasses can bind views while the
        // dialog is being built.
        View dialogView = LayoutInflater.from(getActivity()).inflate(getDialogViewId(), null);
        initView(dialogView);
        dialogBuilder.setView(dialogView);

        Dialog dialog = dialogBuilder.create();
        // configDialog runs before upDataViewData, as its documentation requires.
        configDialog(dialog);
        if (mData != null) {
            upDataViewData(mData);
        }
        // The listener returns true only for back-key ACTION_DOWN, consuming it; every other key
        // and action returns false and is handled normally.
        if (dialog != null) {
            // 拦截返回键按下事件
            dialog.setOnKeyListener((dialog1, keyCode, event) ->
                    keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN);
        }
        return dialog;
    }

    /**
     * Override to return a DialogFragment style; -1 keeps STYLE_NO_FRAME.
     */
    protected int getStyleId() {
        return -1;
    }

    /**
     * Override to return a theme resource; -1 keeps core_ui_custom_dialog.
     */
    protected int getThemeId() {
        return -1;
    }

    /**
     * Receives the freshly inflated layout in onCreateDialog, before it is set on the builder.
     */
    protected abstract void initView(View dialogView);


    protected abstract int getDialogViewId();


    /**
     * Called from onCreateDialog after configDialog, and only when the data is non-null.
     */
    protected void upDataViewData(@NonNull T data) {
    }

    protected T getData() {
        return mData;
    }


    /**
     * 在{@link #onStart()}调用，用于定制Window
     *
     * @param dialog 当前对话框
     */
    protected void customWindow(Dialog dialog) {
    }

    public void setAnimation(Animator animation) {
        this.animation = animation;
    }

    /**
     * 显示对话框，先移除同tag的旧实例
     *
     * @param manager FragmentManager
     * @param tag     tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // A null manager makes show return without showing anything.
        if (manager == null) {
            return;
        }
        try {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null) {
                // An earlier added instance under the same tag is removed with
                // commitAllowingStateLoss, so the removal does not throw after state has been
                // saved.
                if (fragment.isAdded()) {
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                }
                // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the back stack is popped
                // through the entry named after BaseDialog, inclusive; this runs whenever a
                // fragment with the tag is found, even one that is not added.
                manager.popBackStackImmediate(BaseDialog.class.getName(), 1);
            }
            // An IllegalStateException from any step in this block is caught and dropped, so the
            // dialog may silently not appear.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            //忽略IllegalStateException
        }
    }


    @Override
    public void dismiss() {
        try {
            // Any exception from dismissal is printed and swallowed instead of propagating to the
            // caller.
            super.dismiss();
        } catch (Exception e) { //ignore dismiss
            e.printStackTrace();
        }
    }
}
