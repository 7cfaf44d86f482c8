package com.iflytek.ichang.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picture of {@link CropImageActivity} fitted into the view with a square crop box the user
 * drags over it. {@link #getBitmap()} cuts the part of the picture under the box.
 */
public class CropBoxView extends View {

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Matrix matrix = new Matrix();
    /** Where the picture is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop box, in view coordinates. */
    private final RectF box = new RectF();
    private Bitmap bitmap;
    private boolean showBox = true;
    private boolean busy;
    private boolean dim;
    private float lastX;
    private float lastY;

    public CropBoxView(Context context) {
        this(context, null);
    }

    public CropBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(3);
        boxPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
    }

    /** Shows a picture with a new crop box; null clears the view. */
    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap, false);
    }

    /**
     * @param result true for an already cropped picture: shown whole, with no box
     */
    public void setBitmap(Bitmap bitmap, boolean result) {
        this.bitmap = bitmap;
        this.showBox = !result;
        layoutImage(true);
        invalidate();
    }

    /** The part of the picture under the crop box; null without a picture. */
    public Bitmap getBitmap() {
        if (bitmap == null || bitmap.isRecycled() || imageRect.width() <= 0) {
            return null;
        }
        if (!showBox) {
            return bitmap;
        }
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((box.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((box.top - imageRect.top) * scale));
        int size = Math.round(box.width() * scale);
        size = Math.min(size, Math.min(bitmap.getWidth() - x, bitmap.getHeight() - y));
        if (size <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, x, y, size, size);
    }

    /** Turns the picture by the given degrees (multiples of 90); the box starts again. */
    public void rotate(int degrees) {
        if (bitmap == null || bitmap.isRecycled() || busy) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        layoutImage(true);
        invalidate();
    }

    /**
     * @param busy touches are ignored while busy
     * @param dim  the picture is shaded while saving
     */
    public void setBusy(boolean busy, boolean dim) {
        this.busy = busy;
        this.dim = dim;
        invalidate();
    }

    /** As wide as allowed and square, so the views below it keep their room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width
                : Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage(true);
    }

    private void layoutImage(boolean resetBox) {
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            box.setEmpty();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        if (resetBox) {
            float side = Math.min(w, h) * 0.8f;
            box.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2,
                    imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (busy || !showBox || bitmap == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                dx = Math.max(imageRect.left - box.left, Math.min(imageRect.right - box.right, dx));
                dy = Math.max(imageRect.top - box.top, Math.min(imageRect.bottom - box.bottom, dy));
                box.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (showBox) {
            canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, box.top, shadePaint);
            canvas.drawRect(imageRect.left, box.bottom, imageRect.right, imageRect.bottom, shadePaint);
            canvas.drawRect(imageRect.left, box.top, box.left, box.bottom, shadePaint);
            canvas.drawRect(box.right, box.top, imageRect.right, box.bottom, shadePaint);
            canvas.drawRect(box, boxPaint);
        }
        if (dim) {
            canvas.drawRect(imageRect, shadePaint);
        }
    }
}
