/*
 * Loading dialog that shows a small truck scene with a message. Every constructor inflates the
 * loading layout and builds two looping animations; these start in onStart and are cleared in
 * onStop. Three wheel images share one endless rotation, and two background images share one
 * endless leftward slide. The back key cannot cancel the dialog, and cancel dismisses before
 * cancelling.
 */
package com.dramevik.coreui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevik.coreui.R;

/**
 * 加载Loading Dialog
 */
public class FYLoadingDialog extends RxDialog {
    private RelativeLayout mRlLittleTruck;
    private ImageView mPtrBg, mPtrBg2;
    private ImageView mWheel1, mWheel2, mWheel3;
    private RotateAnimation rotateAnimation;
    private TranslateAnimation translateAnimation;
    private View mDialogContentView;
    private TextView mTextView;

    public FYLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public FYLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public FYLoadingDialog(Context context) {
        super(context);
        initView(context);
    }

    public FYLoadingDialog(Activity activity) {
        super(activity);
        initView(activity);
    }

    public FYLoadingDialog(Context context, float alpha, int gravity) {
        super(context, alpha, gravity);
        initView(context);
    }


    /**
     * Runs after the superclass constructor in each constructor, so the views and animations exist
     * before setContentView and before any setLoadingText call. setCanceledOnTouchOutside(true)
     * also makes the dialog cancelable, so setCancelable(false) must come after it to turn
     * cancelability back off.
     */
    private void initView(Context context) {
        mDialogContentView = LayoutInflater.from(context).inflate(R.layout.core_ui_dialog_loading_spinkit, null);
        mTextView = mDialogContentView.findViewById(R.id_2.name);
        initTruckViews();
        setContentView(mDialogContentView);
        setCanceledOnTouchOutside(true);
        setCancelable(false);
    }


    /**
     * mTextView is found in the constructor, so the text can be changed before or while the dialog
     * is shown.
     */
    public void setLoadingText(CharSequence message) {
        mTextView.setText(message);
    }

    /**
     * Finds the background and wheel images inside the truck container and builds the slide and
     * rotation animations that beginRock attaches to them.
     */
    private void initTruckViews() {
        mRlLittleTruck = (RelativeLayout) mDialogContentView.findViewById(R.id_2.rl_little_truck);
        mPtrBg = (ImageView) mRlLittleTruck.findViewById(R.id_2.ptr_bg);
        mPtrBg2 = (ImageView) mRlLittleTruck.findViewById(R.id_2.ptr_bg2);

        setTranslateAnimation();

        mWheel1 = (ImageView) mRlLittleTruck.findViewById(R.id_2.lunzi1);
        mWheel2 = (ImageView) mRlLittleTruck.findViewById(R.id_2.lunzi2);
        mWheel3 = (ImageView) mRlLittleTruck.findViewById(R.id_2.lunzi3);

        setRotateAnimation();
    }

    @Override
    public void cancel() {
        // Dismisses first, then lets the superclass cancel run as usual.
        this.dismiss();
        super.cancel();
    }

    private void beginRock() {
        // The wheels share one RotateAnimation instance and the backgrounds share one
        // TranslateAnimation, so the views in each group move in step.
        mWheel1.startAnimation(rotateAnimation);
        mWheel2.startAnimation(rotateAnimation);
        mWheel3.startAnimation(rotateAnimation);

        mPtrBg.startAnimation(translateAnimation);
        mPtrBg2.startAnimation(translateAnimation);
    }

    private void stopRock() {
        // Clearing each view's animation stops the infinite loops; without this they would keep
        // running after the dialog stops.
        mWheel1.clearAnimation();
        mWheel2.clearAnimation();
        mWheel3.clearAnimation();
        mPtrBg.clearAnimation();
        mPtrBg2.clearAnimation();
    }

    private void setRotateAnimation() {
        // Rotates from 360 to 0 degrees about each view's center, one full turn every 100 ms,
        // endlessly and at constant speed.
        rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(100);
    }

    private void setTranslateAnimation() {
        // 初始化平移动画
        float toX = -FYLoadingDialog.dip2px(getContext(), 250);
        translateAnimation = new TranslateAnimation(0, toX, 0, 0);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setDuration(3000);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

    }

    /**
     * Converts dp to pixels, rounding to nearest by adding 0.5 before truncating: 250 dp at
     * density 2.75 gives 687.5 + 0.5, truncated to 688.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void cancel(String result) {
        this.cancel();
    }

    public void cancel(RxCancelType cancelType, String result) {
        this.cancel();
        switch (cancelType) {
            case normal:
                break;
            case success:
                break;
            case error:
                break;
            case info:
                break;
        }
    }

    @Override
    protected void onStart() {
        // The animations start only after the superclass onStart, once the dialog is being shown.
        super.onStart();
        beginRock();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopRock();
    }

    public View getDialogContentView() {
        return mDialogContentView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public enum RxCancelType {
        normal,
        error,
        success,
        info,
    }
}
