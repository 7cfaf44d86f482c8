package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is cut to a rounded rectangle of {@link #getCornerRadius()}, inset from
 * the edges by {@link #setInset(int)} pixels.
 */
public abstract class MaskedImage extends ImageView {

    private final Path mask = new Path();
    private final RectF maskBounds = new RectF();
    private int inset;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The radius of the mask's corners in pixels. */
    public abstract int getCornerRadius();

    /** Pixels between the view's edges and the masked image. */
    public final void setInset(int inset) {
        this.inset = inset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius = getCornerRadius();
        if (radius <= 0 && inset == 0) {
            super.onDraw(canvas);
            return;
        }
        maskBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mask.reset();
        mask.addRoundRect(maskBounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mask);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
