/*
 * FrameLayout whose height is the measured width times a ratio. The ratio comes from the
 * height_rate attribute or setRate, and -1 selects a default of 288/1080.
 */
package com.dramevik.coreui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dramevik.coreui.R;

public class RateHeightFrameLayout extends FrameLayout {

    /**
     * -1 marks "no ratio set" and selects the 1080:288 default in onMeasure.
     */
    private float rate = -1;

    public RateHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public RateHeightFrameLayout(Context context) {
        this(context, null);
    }

    public RateHeightFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RateHeightFrameLayout);
        // The current rate is the fallback, so a missing attribute leaves -1.
        rate = typedArray.getFloat(R.styleable.RateHeightFrameLayout_height_rate, rate);
        typedArray.recycle();
    }

    public void setRate(float rate) {
        this.rate = rate;
        // Remeasures so the new ratio takes effect.
        requestLayout();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int size = MeasureSpec.getSize(widthMeasureSpec);
        // Height takes the width spec's mode. Example: width 1080 gives 1080*288/1080 = 288 by
        // default, and width 720 with rate 0.5 gives 360.
        if (rate == -1) {
            //默认宽高比 1080:288
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((size * 288 / 1080), mode);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (size * rate), mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
