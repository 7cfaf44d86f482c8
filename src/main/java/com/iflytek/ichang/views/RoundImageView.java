/*
 * Image view built on MaskedImage that adds a corner radius and an optional width-to-height ratio,
 * both read from the RoundImageView styleable, plus a selected look. Selecting it sets an inset of
 * 5 and makes onDraw fill the whole view with a rounded rectangle of a fixed color before the
 * superclass draws. Deselecting restores inset 0 and drops the fill. onMeasure derives the height
 * from the width by the ratio. clearAspectRatio switches that sizing off.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class RoundImageView extends MaskedImage {
    protected int cornerRadius;
    protected float aspectRatio = 0;
    protected boolean selected = false;
    Paint fillPaint = new Paint();
    RectF bounds = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            // Index 1 holds the radius in dp, converted to pixels once here. A missing attribute
            // leaves 0, so the selection fill has square corners.
            float cr = s.getFloat(1, -1);
            if (cr == -1) {
                cornerRadius = 0;
            } else {
                int radius = ViewUtils.dipToPx(context, cr);
                cornerRadius = radius;
            }

            float ar = s.getFloat(0, -1);
            if (ar != -1) {
                aspectRatio = ar;
            }
            s.recycle();
        }
    }

    /**
     * Repeats the two-argument constructor's parsing for the style-aware path; edit both together.
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
            float cr = s.getFloat(1, -1);
            if (cr == -1) {
                cornerRadius = 0;
            } else {
                int radius = ViewUtils.dipToPx(context, cr);
                cornerRadius = radius;
            }

            float ar = s.getFloat(0, -1);
            if (ar != -1) {
                aspectRatio = ar;
            }
            s.recycle();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (this.selected) {
            setInset(5);
        } else {
            setInset(0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected) {
            fillPaint.setColor(Color.parseColor("#ff00a7"));
            fillPaint.setStyle(Paint.Style.FILL);
            bounds.set(0, 0, getWidth(), getHeight());
            // The fill spans the full view bounds and is drawn before super.onDraw, so the image
            // is painted over it.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = widthMeasureSpec, h = heightMeasureSpec;
        if (aspectRatio == 1) {
            h = w;
        } else if (aspectRatio != 0) {
            int width = View.MeasureSpec.getSize(w);
            int widthMode = View.MeasureSpec.getMode(w);
            h = View.MeasureSpec.makeMeasureSpec((int) (width / aspectRatio), widthMode);
        }
        super.onMeasure(w, h);
    }

    /**
     * Does not request a new layout itself. Measuring passes the specs through unchanged from the
     * next pass on.
     */
    public final void clearAspectRatio() {
        aspectRatio = 0;
    }

    @Override
    public final int getCornerRadius() {
        return cornerRadius;
    }
}
