/*
 * TextView that reads four drawable resource ids from XML attributes and sets them as compound
 * drawables. On API 17 and above it uses relative start/end placement; below that it builds each
 * drawable with VectorDrawableCompat. The setters each place a single drawable.
 */
package com.dramevik.coreui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dramevik.coreui.R;

/**
 * TextView--VectorDrawable兼容类(注意：图片并不会按照设置宽高来呈现)
 */

public class VectorTextView extends AppCompatTextView {

    public VectorTextView(Context context) {
        this(context, null);
    }

    public VectorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VectorTextView);
        // Each id is 0 when its attribute is absent.
        int start = ta.getResourceId(R.styleable.VectorTextView_vectorStart, 0);
        int top = ta.getResourceId(R.styleable.VectorTextView_vectorTop, 0);
        int end = ta.getResourceId(R.styleable.VectorTextView_vectorEnd, 0);
        int bottom = ta.getResourceId(R.styleable.VectorTextView_vectorBottom, 0);
        ta.recycle();

        // From API 17, the ids are passed as start/top/end/bottom. An id of 0 means no drawable,
        // and each drawable is sized to its intrinsic size. Below API 17, start and end become
        // left and right, and setCompoundDrawables uses each drawable's current bounds.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        else
            this.setCompoundDrawables(
                    VectorDrawableCompat.create(getResources(), start, null),
                    VectorDrawableCompat.create(getResources(), top, null),
                    VectorDrawableCompat.create(getResources(), end, null),
                    VectorDrawableCompat.create(getResources(), bottom, null)
            );
    }

    /**
     * Each setter fills one slot and passes null for the other three, which removes any drawable
     * already set there.
     */
    public void setVectorTop(Drawable top) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, top, null, null);
        else
            this.setCompoundDrawables(null, top, null, null);
    }

    public void setVectorStart(Drawable start) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(start, null, null, null);
        else
            this.setCompoundDrawables(start, null, null, null);
    }

    public void setVectorEnd(Drawable end) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, end, null);
        else
            this.setCompoundDrawables(null, null, end, null);
    }

    public void setVectorBottom(Drawable bottom) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            this.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, bottom);
        else
            this.setCompoundDrawables(null, null, null, bottom);
    }

}
