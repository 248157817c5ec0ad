/*
 * Upload tile that switches between two states: a loaded photo with a close button, and a camera
 * placeholder. The close button's click handling is supplied by the caller.
 */
package com.dramevik.coreui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dramevik.coreui.R;

/**
 * 图片上传Item
 */
public class UploadImgItem extends RelativeLayout {


    ImageView mPhoto;
    ImageView mCamera;
    ImageView mCloseBtn;

    private Context mContext;

    public UploadImgItem(Context context) {
        this(context, null);
        mContext = context;
    }

    public UploadImgItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root attaches the layout's views directly to this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.core_ui_item_upload_img, this);
        mPhoto = view.findViewById(R.id_2.photo);
        mCamera = view.findViewById(R.id_2.camera);
        mCloseBtn = view.findViewById(R.id_2.close_btn);
    }

    public void setOnCloseClickListener(OnClickListener onClickListener) {
        mCloseBtn.setOnClickListener(onClickListener);
    }

    /**
     * Shows the photo and close button, loads the URL into the photo with Glide, and hides the
     * camera.
     */
    public void setPhotoBitmap(String url) {
        mCloseBtn.setVisibility(VISIBLE);
        mPhoto.setVisibility(VISIBLE);

        Glide.with(mContext)
                .load(url)
                .into(mPhoto);

        mCamera.setVisibility(GONE);
    }

    /**
     * Back to the camera state. The photo view is only hidden; its image is not cleared.
     */
    public void removePhoneBitmap(int position) {
        mCloseBtn.setVisibility(GONE);
        mPhoto.setVisibility(GONE);
        mCamera.setVisibility(VISIBLE);
    }

}
