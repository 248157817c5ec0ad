/*
 * Lays out TextView children left to right, wrapping to a new row when the next child would pass
 * the view width less the horizontal margin, and can let a tap select one child. addAllView builds
 * one TextView per string. onMeasure restyles each child from its "1"/"0" tag, applies padding,
 * measures it at natural size and counts rows for the height. onLayout repeats the same row walk
 * to place children, shortening with "..." and clamping any child too wide for a row by itself.
 * getContent reads back the text of the child tagged "1"; those tags are the selection state that
 * the click listener, onMeasure and getContent share.
 */
package com.dramevik.coreui.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevik.coreui.R;

/**
 * 自动折行View（和对号选择功能），适用于title，标签Tag等
 */

public class FyWordWrapView extends ViewGroup {
    private Context mContext;

    /**
     * Pixel values. These defaults last only with the one-argument constructor; the other
     * constructors call initAttrs, which replaces them with dp-converted sizes.
     */
    private int padding_hor = 10;
    private int padding_vertical = 10;
    private int margin_hor = 20;
    private int margin_vertical = 20;
    private float fontSize = 14;
    /**
     * Computed by onLayout only while it is 0 and never reset, so once it is set every later
     * overlong child is cut at the same character count.
     */
    private int num = 0;//打省略号在第几个字符后
    private String content = "";//选择的本地数据的内容

    //默认无点击时标签选中与未选中背景资源与字体颜色
    private int defDrawable = R.drawable.core_ui_shape_corner_word_wrap_tag;
    private int clickDrawable = R.drawable.core_ui_shape_corner_word_wrap_select;

    private int defTextColor = R.color.core_ui_color_0064ff;
    private int clickTextColor = R.color.core_ui_white;

    /**
     * 传入上下文，动态创建调用此方法（Padding为10px，Margin为20px）
     *
     * @param context 上下文
     */
    public FyWordWrapView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 自定义属性创建，父类方法
     *
     * @param context 上下文
     * @param attrs   自定义属性
     */
    public FyWordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttrs();
    }

    /**
     * 自定义属性创建，同样是父类方法
     *
     * @param context      上下文
     * @param attrs        自定义属性
     * @param defStyleAttr 第三个属性
     */
    public FyWordWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs();
    }

    /**
     * 初始化自定义属性并写入
     */
    private void initAttrs() {
        // dp2px reads mContext, so each constructor must assign mContext before calling this.
        padding_hor = dp2px(12);
        padding_vertical = dp2px(4);

        margin_hor = dp2px(12);
        margin_vertical = dp2px(12);

        // Passed to TextView.setTextSize in addAllView, which treats the value as sp.
        fontSize = (float) 14;
    }


    /**
     * 内部子View定位，父类方法
     *
     * @param changed 是否改变
     * @param l       左
     * @param t       上
     * @param r       右
     * @param b       下
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int chidreNum = getChildCount();
        int width = r - l;
        //记录行宽与行数
        int currentWidth = 0;
        // 1-based row number. Row n has its bottom at n * (vmH + margin_vertical) and its top vmH
        // above that, so row 1 starts margin_vertical below the top edge.
        int currentHeight = 1;
        for (int i = 0; i < chidreNum; i++) {
            View v = getChildAt(i);//获取子类View
            int vmW = v.getMeasuredWidth();//子控件宽与高
            int vmH = v.getMeasuredHeight();
            // Running right edge plus one margin per child. A child's right edge is currentWidth
            // and its left edge is currentWidth - vmW, so with margin 36 and two children 100
            // wide, they span 36–136 and 172–272.
            currentWidth = currentWidth + vmW + margin_hor;//当前行宽
            // The i != 0 check keeps the first child on row 1 even if it is too wide. A wrapped
            // child restarts the row at vmW + margin_hor.
            if (currentWidth > width - margin_hor && i != 0) {//当当前行过了最大宽度，要折行
                currentWidth = vmW + margin_hor;
                currentHeight++;//行数要加1
            }
            // Still past the limit after wrapping means the child cannot fit in a row by itself.
            if (currentWidth > width - margin_hor) {//当当前行过了最大宽度，要打省略号了
                //判断子控件是不是TextView
                if (v instanceof TextView) {
                    // num scales the text length by available text width over current text width,
                    // minus one. For example, 20 characters, width 1000, margin 36 and padding 36
                    // give 856 available against 1000 current: 20*856/1000 = 17, so num = 16.
                    TextView vTv = (TextView) v;
                    //省略号位置尚未计算时先计算
                    if (num == 0) {
                        //按最大可用宽度计算能容纳的字符数
                        num = vTv.getText().toString().length() * (width - margin_hor * 2 - padding_hor * 2) / (vmW - padding_hor * 2) - 1;
                    }
                    String text = vTv.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        // Keeps the substring in range; text already no longer than num is left as
                        // is.
                        if (num >= 0 && num < text.length()) {
                            //TextView内容只截取num个字from 0 to num
                            vTv.setText(text.substring(0, num) + "...");
                        }
                    }
                }
                // Forces the child to span from margin_hor to width - margin_hor, whatever its
                // measured width.
                vmW = width - margin_hor * 2;
                currentWidth = width - margin_hor;
            }
            //子view定位，left，top，right，bottom
            v.layout(currentWidth - vmW, currentHeight * (vmH + margin_vertical) - vmH, currentWidth, currentHeight * (vmH + margin_vertical));
        }
    }

    /**
     * Average width of one character of text, in px, using a new Paint at the given size. Returns
     * 0 for null or empty text.
     */
    public float getCharacterWidth(String text, float size) {
        if (null == text || "".equals(text)) return 0;
        float width = 0;
        Paint p = new Paint();
        p.setTextSize(size);
        width = p.measureText(text) / text.length();// 单个字符宽度(px)
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is used; the mode is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        int currentWidth = 0;
        // Ends as rows * (last child's height + margin_vertical). It stays 0 with no children, so
        // an empty view measures margin_vertical tall.
        int currentHeight = 0;
        int currentN = 1;
        for (int i = 0; i < childCount; i++) {
            //遍历子View
            TextView childView = (TextView) getChildAt(i);
            // Tag "1" marks the selected child. It gets the click drawable and color, and every
            // other child gets the defaults.
            if (childView.getTag() != null && childView.getTag().equals("1")) {
                childView.setBackground(getResources().getDrawable(clickDrawable));
                childView.setTextColor(getResources().getColor(clickTextColor));
            } else {
                childView.setTextColor(getResources().getColor(defTextColor));
                childView.setBackground(getResources().getDrawable(defDrawable));
            }
            //手动设置Padding
            childView.setPadding(padding_hor, padding_vertical, padding_hor, padding_vertical);
            // Both specs are 0 (UNSPECIFIED), so the child takes its natural size regardless of
            // this view's width. That is why onLayout has to shorten text that is too wide.
            childView.measure(0, 0);
            int cwidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();
            // Same wrap rule as in onLayout; the two must agree, or the measured row count will
            // not match the rows laid out.
            currentWidth = currentWidth + cwidth + margin_hor;
            //控件宽度折行并增加行数
            if (currentWidth > width - margin_hor && i != 0) {
                currentWidth = cwidth + margin_hor;
                currentN++;
            }

            //总高度为行数乘以（控件高度加纵向边距）
            currentHeight = (cHeight + margin_vertical) * currentN;

        }
        //再加上离自身上下的边距（上边距和控件高度是子类置位操作的）
        setMeasuredDimension(width, currentHeight + margin_vertical);
    }

    /**
     * Resource ids. The drawables and click color apply at the next measure. defTextColor is also
     * read by addAllView when it creates children.
     */
    public void setRes(int defDrawable, int clickDrawable, int defTextColor, int clickTextColor) {
        this.defDrawable = defDrawable;
        this.clickDrawable = clickDrawable;
        this.defTextColor = defTextColor;
        this.clickTextColor = clickTextColor;
    }

    /**
     * Arguments are dp and are converted to px now. No layout is requested, so the new sizes show
     * at the next measure.
     */
    public void setAttrs(float hor_padding, float vertical_padding, float hor_margin, float vertical_margin) {
        padding_hor = dp2px(hor_padding);
        padding_vertical = dp2px(vertical_padding);

        margin_hor = dp2px(hor_margin);
        margin_vertical = dp2px(vertical_margin);
    }

    public void setAttrs(float hor_padding, float vertical_padding, float hor_margin, float vertical_margin, float fontSize) {
        this.setAttrs(hor_padding, vertical_padding, hor_margin, vertical_margin);
        // fontSize is read only by addAllView, so it must be set before that call to take effect.
        this.fontSize = fontSize;
    }

    /**
     * 将内容以普通字符串数组传入，由成员方法处理
     *
     * @param data 内容
     */
    public void addAllView(String[] data, boolean clicked) {
        // Replaces all children, so any earlier selection is lost.
        removeAllViews();
        for (int i = 0; i < data.length; i++) {
            final TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(defTextColor));
            textView.setTextSize(fontSize);
            textView.setText(data[i].trim());
            if (clicked) {
                // A tap toggles the tapped child and resets all others to "0", so at most one
                // child is tagged "1". Tapping the selected child clears it.
                textView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        for (int j = 0; j < getChildCount(); j++) {
                            TextView vView = (TextView) getChildAt(j);
                            if (vView == textView) {
                                if (vView.getTag() != null && vView.getTag().equals("1")) {
                                    vView.setTag("0");
                                } else {
                                    vView.setTag("1");
                                }
                            } else {
                                vView.setTag("0");
                            }
                        }
                        // Triggers onMeasure, which restyles every child from its new tag.
                        requestLayout();
                    }
                });
            }
            textView.setGravity(Gravity.CENTER);
            addView(textView);
        }
    }

    /**
     * Returns the text of the first child tagged "1", or "" if none is.
     */
    public String getContent() {
        content = "";
        for (int i = 0; i < getChildCount(); i++) {
            TextView vView = (TextView) getChildAt(i);
            if (vView.getTag() != null && vView.getTag().equals("1")) {
                content = vView.getText().toString();
                break;
            }
        }
        return content;
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public int dp2px(float dp) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 12dp at density
        // 2.75 gives 33.5, which becomes 33.
        return (int) (dp * scale + 0.5f);
    }
}
