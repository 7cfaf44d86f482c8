/*
 * RelativeLayout whose height follows its width by an aspect ratio, read from the first float of
 * the RoundImageView styleable. For a ratio of exactly 1, onMeasure reuses the width spec as the
 * height spec. For any other positive ratio it builds a height of width divided by ratio, using
 * the width's mode. A ratio of 0 or less leaves measuring as the base class does it.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.ihou.chang.app.R;

public class RateRelativeLayout extends RelativeLayout {
    private float aspectRatio = 0F;

    public RateRelativeLayout(Context context) {
        super(context);
    }

    public RateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            float ar = s.getFloat(0, -1);
            // -1 is the default for a missing attribute, so only a supplied value replaces 0.
            if (ar != -1) {
                aspectRatio = ar;
            }
            s.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = widthMeasureSpec, h = heightMeasureSpec;
        if (aspectRatio == 1) {
            h = w;
        } else if (aspectRatio > 0) {
            int width = View.MeasureSpec.getSize(w);
            int widthMode = View.MeasureSpec.getMode(w);
            // For example, a 900 px width with ratio 1.5 gives a 600 px height.
            h = View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), widthMode);
        }
        super.onMeasure(w, h);
    }
}
