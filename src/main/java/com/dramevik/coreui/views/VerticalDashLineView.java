/*
 * Draws a vertical dashed line as filled rectangles spanning the view's full width. Dash and gap
 * lengths come from attributes in px, defaulting to 4dp and 5dp, and the color defaults to a core
 * UI grey. The leftover height is split so the first dash starts half of it from the top.
 */
package com.dramevik.coreui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dramevik.coreui.R;

public class VerticalDashLineView extends View {

    private static final float DEFAULT_DASH_LENGTH = 4;
    private static final float GAP_LENGTH = 5;

    private int dash;
    private int gap;
    private Paint paint;

    public VerticalDashLineView(Context context) {
        this(context, null);
    }

    public VerticalDashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDashLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public VerticalDashLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalDashLineView, defStyleAttr, defStyleRes);
        // getDimensionPixelSize returns px, so the defaults are converted from dp to match.
        dash = a.getDimensionPixelSize(R.styleable.VerticalDashLineView_dash, dp2px(context, DEFAULT_DASH_LENGTH));
        gap = a.getDimensionPixelSize(R.styleable.VerticalDashLineView_gap, dp2px(context, GAP_LENGTH));
        int lineColor = a.getColor(R.styleable.VerticalDashLineView_lineColor, ContextCompat.getColor(context, R.color.core_ui_color_999999));
        a.recycle();

        // The default fill style means each dash is a solid rectangle.
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Only whole dash+gap periods are drawn. Example: height 100, dash 8, gap 10 gives count 5
        // and starY (100 % 18) / 2 = 5, so dashes run 5–13, 23–31 and so on up to 77–85.
        int count = height / (dash + gap);
        int starY = height % (dash + gap) / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawRect(0, dash * i + gap * i + starY, width, dash * (i + 1) + gap * i + starY, paint);
        }
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, the same way as the dp2px in FyWordWrapView.
        return (int) (dp * scale + 0.5f);
    }

}
