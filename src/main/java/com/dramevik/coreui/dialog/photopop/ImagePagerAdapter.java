/*
 * Builds one pager page per string in an image list and can add an optional caption taken from a
 * parallel text list. URL-like strings are loaded with Glide, and any other string is parsed as a
 * drawable resource id. In infinite-loop mode it reports Integer.MAX_VALUE pages and maps each
 * page back to a real index by modulo. A recycled view that is passed in keeps its child views in
 * a ViewHolder stored as its tag.
 */
package com.dramevik.coreui.dialog.photopop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dramevik.coreui.R;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private List<String> imageIdList;
	private List<String> txts;
	private Context context;
	private LayoutInflater mInflater;
	private int size;
	private boolean isInfiniteLoop;

	public void setTxts(List<String> txts) {
		this.txts = txts;
	}

	public ImagePagerAdapter(Context context, List<String> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
		// Captured once for the modulo in getPosition, while getCount reads the list's size on
		// each call.
		this.size = imageIdList.size();
		isInfiniteLoop = false;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/**
	 * get really position
	 */
	private int getPosition(int position) {
		// With 3 images and looping on, page 7 maps to index 7 % 3 = 1.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.core_ui_image_view, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.iv_view);
			holder.txtView = (TextView) view.findViewById(R.id.txt);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		// Reset on every bind because a recycled view may still carry WRAP_CONTENT from a
		// captioned page.
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		holder.imageView.setLayoutParams(params);
		// A caption shows only when the text list covers this real index and the entry is
		// non-empty; otherwise the caption view is hidden.
		if (txts != null && txts.size() > 0 && (getPosition(position) < txts.size())) {
			String txt = txts.get(getPosition(position));
			if (!TextUtils.isEmpty(txt)) {
				holder.txtView.setVisibility(View.VISIBLE);
				holder.txtView.setText(txt);
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.imageView.setLayoutParams(params);
			} else {
				holder.txtView.setVisibility(View.GONE);
			}
		} else {
			holder.txtView.setVisibility(View.GONE);
		}
		String imageId = imageIdList.get(getPosition(position));
		// A scheme appearing anywhere in the string sends it to Glide.
		if (imageId.contains("http://") || imageId.contains("https://")
				|| imageId.contains("file://")) {
			Glide.with(context).load(imageId).into(holder.imageView);
		} else {
			// Anything else is treated as a drawable resource id
			try {
				// A non-numeric string throws NumberFormatException, which is printed, so a
				// recycled view keeps whatever image it last showed.
				int id = Integer.valueOf(imageId);
				holder.imageView.setImageResource(id);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView txtView;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained; it changes getCount, so it belongs before the
	 * adapter is handed to a pager.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
