/*
 * A full-screen popup that shows example photos in a ViewPager with a row of indicator dots, plus
 * camera, album and cancel buttons. The constructor inflates the layout, wires every clickable
 * view to onClick, and makes the popup full size and focusable. setTxts has to come before
 * setData, because setData passes the caption list to the adapter it creates at that moment. Any
 * button, or a tap on the body, dismisses the popup; camera and album then notify the
 * GetImageListener if one is set. setTxtContent hides the pager and dots and shows a text block in
 * their place.
 */
package com.dramevik.coreui.dialog.photopop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.dramevik.coreui.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class SelectPhotoExamplePopWindow extends PopupWindow implements
		View.OnClickListener {

	public final static String ERROR_PORT_CAPTURE = "capture";
	public static final int RESULT_CODE_CAMERA = 2;
	public static final int RESULT_CODE_ALBUM = 1;
	public static final String TAG = "SelectPhotoExamplePopWindow";

	/**
	 * Held weakly, so get() may return null once the activity is gone, and that null would then
	 * reach the adapter and Button constructors.
	 */
	private WeakReference<FragmentActivity> mWeakAct;
	private View mContentView;
	private List<String> mImgUrls;
	private ViewPager mViewPager;
	private ImagePagerAdapter mPageAdapter;
	private Button mBtCapture;
	private Button mBtPhoto;
	private Button mBtCancel;
	private RelativeLayout mRLayoutBody;
	private LinearLayout mLNumDot;
	private View mTxtLayout;
	private TextView mTxt;
	private TextView mTitle;
	private List<String> txts;
	private GetImageListener getImageListener;
    private View ivLine;

	public void setGetImageListener(GetImageListener getImageListener) {
		this.getImageListener = getImageListener;
	}

	public SelectPhotoExamplePopWindow(FragmentActivity context) {
		super(context);
		this.mWeakAct = new WeakReference<>(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(R.layout.core_ui_photo_viewpager_view,
				null);
		initView(mContentView);
		setContentView(mContentView);

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.core_ui_AnimBottom);
		ColorDrawable cd = new ColorDrawable(0xB0000002);
		this.setBackgroundDrawable(cd);
	}

	private void initView(View contentView) {
		mTxtLayout = contentView.findViewById(R.id.txt_layout);
		mTxt = (TextView) contentView.findViewById(R.id.txt);
		mTitle = (TextView) contentView.findViewById(R.id.title);
		mViewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
		mBtCancel = (Button) contentView.findViewById(R.id.cancel_bt);
		mBtCapture = (Button) contentView.findViewById(R.id.camera_bt);
		mBtPhoto = (Button) contentView.findViewById(R.id.photo_bt);
		mLNumDot = (LinearLayout) contentView.findViewById(R.id.layout_num);
		mRLayoutBody = (RelativeLayout) contentView
				.findViewById(R.id.layout_body);
        ivLine = contentView.findViewById(R.id.iv_line);
		mBtCancel.setOnClickListener(this);
		mBtCapture.setOnClickListener(this);
		mBtPhoto.setOnClickListener(this);
		// The body layout is clickable too, so a tap on it dismisses the popup through onClick.
		mRLayoutBody.setOnClickListener(this);
	}

    /**
     * Hides the album button together with its separator line.
     */
    public void setAlbumBtnGone() {
        mBtPhoto.setVisibility(View.GONE);
        ivLine.setVisibility(View.GONE);
    }

    public void setTxts(List<String> txts) {
		this.txts = txts;
	}

	/**
	 * Dots are built from the new list before the adapter is created, and the adapter stays
	 * non-looping, so each page position equals its dot index.
	 */
	public void setData(List<String> imgUrls) {
		this.mImgUrls = imgUrls;
		createDot();
		mPageAdapter = new ImagePagerAdapter(mWeakAct.get(), mImgUrls);
		mPageAdapter.setTxts(txts);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// All dots turn white, then the selected one turns blue; with 3 images, selecting
				// page 2 leaves dots 0 and 1 white and dot 2 blue.
				resetBackground();
				((Button) mLNumDot.getChildAt(position))
						.setBackgroundResource(R.drawable.core_ui_shap_circle_blue);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The first dot is already blue from createDot, which matches this starting page.
		mViewPager.setCurrentItem(0);
	}

	public void setTxtContent(String txtContent) {
		if (TextUtils.isEmpty(txtContent)) {
			return;
		}
		// An empty string returns early and leaves the pager visible; otherwise the pager and dots
		// are hidden in favour of the text block.
		goneView();
		mTxtLayout.setVisibility(View.VISIBLE);
		mTxt.setText(txtContent);
	}

	public void setTxtTitle(String title) {
		if (TextUtils.isEmpty(title)) {
			return;
		}
		mTitle.setText(title);
	}

	public void setTxtLayoutGone() {
		mTxtLayout.setVisibility(View.GONE);
	}

	/**
	 * to reset the background
	 */
	private void resetBackground() {
		for (int i = 0; i < mLNumDot.getChildCount(); i++) {
			((Button) mLNumDot.getChildAt(i))
					.setBackgroundResource(R.drawable.core_ui_shap_circle_white);
		}
	}

	/**
	 * adds one indicator dot per image, the first one highlighted
	 */
	private void createDot() {
		// Clearing first keeps repeated setData calls from piling up dots.
		mLNumDot.removeAllViews();
		for (int i = 0; i < mImgUrls.size(); i++) {
			Button bt = new Button(mWeakAct.get());
			if (i == 0) {
				bt.setBackgroundResource(R.drawable.core_ui_shap_circle_blue);
			} else {
				bt.setBackgroundResource(R.drawable.core_ui_shap_circle_white);
			}
			// Size and margins are raw pixels, not density-scaled values.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20,
					20);
			params.setMargins(15, 0, 15, 0);
			mLNumDot.addView(bt, params);
		}
	}

	@Override
	public void onClick(View v) {
		// In each button branch dismiss runs before the listener, so the popup is already closed
		// when the callback runs; with no listener only a log line is written.
		if (v.getId() == R.id.cancel_bt) {
			dismiss();
		} else if (v.getId() == R.id.photo_bt) {
			dismiss();
			if (null != getImageListener) {
				SelectPhotoExamplePopWindow.this.getImageListener
						.onGetImageByGallery();
			} else {
				Log.i(TAG, "please set the GetImageListener");
			}

		} else if (v.getId() == R.id.camera_bt) {
			dismiss();
			if (null != getImageListener) {
				SelectPhotoExamplePopWindow.this.getImageListener
						.onGetImageByCamera();
			} else {
				Log.i(TAG, "please set the GetImageListener");
			}
		} else if (v.getId() == R.id.layout_body) {
			dismiss();
		}
	}

    public void goneView() {
        mViewPager.setVisibility(View.GONE);
        mLNumDot.setVisibility(View.GONE);
    }

    public void setButtonText(String captureText, String photoText) {
        mBtCapture.setText(captureText);
        mBtPhoto.setText(photoText);
    }

    /**
     * Callbacks fired after the popup is dismissed by the camera button or the album button.
     */
    public interface GetImageListener {

		public void onGetImageByCamera();

		public void onGetImageByGallery();
	}
}
