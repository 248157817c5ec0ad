/*
 * ListView that measures tall enough to show every item, for use inside a scrolling parent.
 */
package com.dramevik.coreui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ScrollMixListView extends ListView {

    public ScrollMixListView(Context context) {
        super(context);
    }

    public ScrollMixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollMixListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest MeasureSpec size with AT_MOST, passed as the height spec, so ListView sizes
        // itself to all of its items.
        int pWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, pWidthMeasureSpec);
    }
}
