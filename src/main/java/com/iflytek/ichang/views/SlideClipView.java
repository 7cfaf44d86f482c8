package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler over the whole song with a window as long as the clip: dragging the window picks where
 * the clip starts. When the finger lifts, the listener gets the new start (ms) and then onFinish.
 */
public class SlideClipView extends View {

    private final Paint rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint windowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressListener listener;
    private long total;
    private long clipLength;
    private long start;
    private float lastX;
    private boolean moved;

    public SlideClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rulerPaint.setColor(Color.LTGRAY);
        rulerPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        windowPaint.setColor(Color.parseColor("#80ff00a7"));
    }

    public final void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /** The song's length and the clip's length, both in ms; the clip starts at 0. */
    public final void setRange(long total, long clipLength) {
        this.total = Math.max(total, 1);
        this.clipLength = Math.min(clipLength, this.total);
        start = 0;
        invalidate();
    }

    private float msToPx(long ms) {
        return (float) ms * getWidth() / total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        canvas.drawLine(0, mid, getWidth(), mid, rulerPaint);
        // A tick every 10 seconds.
        for (long ms = 0; total > 1 && ms <= total; ms += 10000) {
            float x = msToPx(ms);
            canvas.drawLine(x, mid - getHeight() / 6f, x, mid + getHeight() / 6f, rulerPaint);
        }
        canvas.drawRect(msToPx(start), 0, msToPx(start + clipLength), getHeight(), windowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getWidth() > 0) {
                    long delta = (long) ((event.getX() - lastX) * total / getWidth());
                    lastX = event.getX();
                    long next = Math.max(0, Math.min(total - clipLength, start + delta));
                    moved |= next != start;
                    start = next;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (moved) {
                        listener.onProgress(start);
                    }
                    listener.onFinish();
                }
                return true;
            default:
                return true;
        }
    }
}
