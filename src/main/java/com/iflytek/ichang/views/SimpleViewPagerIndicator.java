/*
 * Row of equal-width tab titles with a coloured underline for a paged view. setTitles builds one
 * centred TextView per title, selectTab colours the selected title, and setScrollOffset moves the
 * underline with the pager's scroll. dispatchDraw paints the underline over the children.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class SimpleViewPagerIndicator extends LinearLayout {
    private static final int INDICATOR_COLOR = Color.parseColor("#F50087");

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(ViewUtils.dpToPx(2.0f));
        normalTextColor = context.getResources().getColor(R.color.pure_text_hint);
        selectedTextColor = context.getResources().getColor(R.color.pure_text_primary);
    }

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    OnIndexSelectedListener onTabSelectedListener;
    private int indicatorColor = INDICATOR_COLOR;
    private Paint indicatorPaint = new Paint();
    /**
     * Gap kept at each side of a tab: the line is pageWidth - 2 * indicatorInset long and starts
     * inset into the tab.
     */
    private int indicatorInset = ViewUtils.dpToPx(10.0f);
    private int pageCount;
    private int tabTextSize = 18;
    private int normalTextColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;

    private int pageWidth;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pageWidth = w / pageCount;
    }

    private String[] titles;

    /**
     * Replaces all tabs. Each tab gets weight 1 of a weight sum equal to the title count, full
     * height, and its index as a tag.
     */
    public final void setTitles(String[] titles) {
        this.titles = titles;
        pageCount = titles.length;
        if (pageCount > 0) {
            pageWidth = getWidth() / pageCount;
        }
        if (getChildCount() > 0) {
            removeAllViews();
        }
        int count = this.titles.length;
        setWeightSum(count);
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(getContext());
            LayoutParams params = new LayoutParams(0, -1);
            params.weight = 1;
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(normalTextColor);
            textView.setText(this.titles[i]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
            textView.setLayoutParams(params);
            textView.setTag(i);
            textView.setOnClickListener(new IndicatorClickListener(this));
            addView(textView);
        }
    }

    /**
     * Throws IllegalArgumentException for positions outside 0..titles.length - 1; setTitles must
     * have been called first.
     */
    public final void selectTab(int position) {
        if (position < 0 || position >= titles.length)
            throw new IllegalArgumentException("position out of range : " + position);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView view = (TextView) getChildAt(i);
            if (position == i) {
                view.setTextColor(selectedTextColor);
            } else {
                view.setTextColor(normalTextColor);
            }
        }
    }

    public final void setOnTabSelectedListener(OnIndexSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(indicatorOffset, getHeight() - 2);
        canvas.drawLine(0, 0, pageWidth - indicatorInset * 2, 0, indicatorPaint);
        canvas.restore();
    }

    private float indicatorOffset;

    public final void setScrollOffset(int position, float positionOffset) {
        // The offset is the tab width times the fractional page, plus the inset; e.g. width 900, 3
        // pages, position 1 and positionOffset 0.5 give 300 * 1.5 + inset = 450 + inset.
        indicatorOffset = getWidth() / pageCount * (position + positionOffset) + indicatorInset;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

}
