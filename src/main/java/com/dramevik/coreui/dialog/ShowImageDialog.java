/*
 * Dialog that shows one image from a URL, a bitmap or a resource, and closes when the image is
 * tapped. The constructor inflates the layout, fits the image inside its view, and writes the
 * screen width and the screen height less the status bar into the window attributes.
 */
package com.dramevik.coreui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dramevik.coreui.R;

/**
 * 显示全屏图片对话框
 */
public class ShowImageDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView mImageView;

    public ShowImageDialog(Context context) {
        this(context, R.style.core_ui_dialog);
    }

    public ShowImageDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        View view = View.inflate(context, R.layout.core_ui_simple_image_dialog, null);
        setContentView(view);
        mImageView = view.findViewById(R.id_2.image);
        mImageView.setOnClickListener(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = getContext().getResources().getDisplayMetrics().heightPixels - getStatusBarHeight(getContext());
        params.gravity = Gravity.CENTER;
    }

    public void showImage(String url) {
        // Glide loads the URL asynchronously, so the dialog is shown first and the image appears
        // when loading finishes.
        Glide.with(mContext).load(url).into(mImageView);
        show();
    }

    public void showImage(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
        show();
    }

    public void showImage(int resId) {
        mImageView.setImageResource(resId);
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Looks up the platform dimension status_bar_height; getIdentifier returns 0 when it is
     * absent, and the height is then 0.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
