package com.iflytek.ichang.activity.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.iflytek.ichang.views.CompleteListener;

/**
 * Shows a picture under a crop frame (of the crop aspect, full width or, for a picture that is
 * shorter fitted to the width, as tall as the picture; its bottom set by the screen, on the page).
 * The base matrix fills the frame with the picture; the display matrix is the user's drag and
 * pinch on top of it, kept so that the picture covers the frame. The padding at the bottom is the
 * tool bar drawn over the view.
 */
public class CropImageView extends ImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private CompleteListener completeListener;
    private int aspectX = 1;
    private int aspectY = 1;
    private int frameBottom;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2);
        border.setColor(Color.WHITE);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                displayMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /** The crop aspect, x:y. */
    public final void setAspect(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        placeFrame();
    }

    /** Puts the frame's bottom edge at this y (the frame is as wide as the view). */
    public final void setFrameBottom(int bottom) {
        frameBottom = bottom;
        placeFrame();
        if (bitmap != null && displayMatrix.isIdentity()) {
            fitBase();
        }
        applyMatrix();
    }

    /** Height of the tool bar over the bottom of the view. */
    public final int getBottomHeight() {
        return getPaddingBottom();
    }

    /** Height of the bar over the top of the view. */
    public final int getTopOffset() {
        return getPaddingTop();
    }

    public final Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public final Matrix getDisplayMatrix() {
        return displayMatrix;
    }

    /** Told once a picture given with setImageBitmap has been fitted to the frame. */
    public final void setCompleteListener(CompleteListener listener) {
        completeListener = listener;
    }

    /** A new picture, fitted to the frame once the view is laid out; the complete listener hears of it. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        displayMatrix.reset();
        super.setImageBitmap(bm);
        post(new Runnable() {
            @Override
            public void run() {
                fitBase();
                applyMatrix();
                if (completeListener != null) {
                    completeListener.onComplete();
                }
            }
        });
    }

    /** A new picture fitted to the frame now (reset: the user's crop starts again). */
    public final void setImage(Bitmap bm, boolean reset) {
        bitmap = bm;
        super.setImageBitmap(bm);
        if (reset) {
            displayMatrix.reset();
        }
        fitBase();
        applyMatrix();
    }

    /**
     * A picture shown with a crop chosen before (turned by rotation degrees first); an identity
     * base is worked out for this picture.
     */
    public final void setImage(Bitmap bm, Matrix display, int rotation, Matrix base) {
        bitmap = rotation % 360 == 0 ? bm : rotate(bm, rotation);
        super.setImageBitmap(bitmap);
        placeFrame();
        if (base.isIdentity()) {
            fitBase();
            base.set(baseMatrix);
        } else {
            baseMatrix.set(base);
        }
        displayMatrix.set(display);
        applyMatrix();
    }

    /** The part of the picture inside the frame, scaled to the given size (frame size when 0). */
    public final Bitmap getCroppedBitmap(int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || frame.isEmpty()) {
            return null;
        }
        int outW = width > 0 ? width : Math.round(frame.width());
        int outH = height > 0 ? height : Math.round(frame.height());
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix m = new Matrix(drawMatrix);
        m.postTranslate(-frame.left, -frame.top);
        m.postScale(outW / frame.width(), outH / frame.height());
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Turns the picture by the given degrees; the crop starts again. */
    public final void rotateImage(int degrees) {
        if (bitmap != null) {
            setImage(rotate(bitmap, degrees), true);
        }
    }

    static Bitmap rotate(Bitmap bm, int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeFrame();
        if (bitmap != null && displayMatrix.isIdentity()) {
            fitBase();
        }
        applyMatrix();
    }

    private void placeFrame() {
        int w = getWidth();
        if (w == 0) {
            return;
        }
        int page = getHeight() - getBottomHeight();
        float h = Math.min((float) w * aspectY / aspectX, page);
        if (bitmap != null) {
            h = Math.min(h, (float) w * bitmap.getHeight() / bitmap.getWidth());
        }
        float frameWidth = h * aspectX / aspectY;
        float bottom = frameBottom > 0 ? Math.max(h, Math.min(frameBottom, page)) : (page + h) / 2;
        frame.set((w - frameWidth) / 2, bottom - h, (w + frameWidth) / 2, bottom);
    }

    /** The base matrix: the picture scaled to cover the frame, centred on it. */
    private void fitBase() {
        placeFrame();
        baseMatrix.reset();
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(displayMatrix);
        if (bitmap != null && !frame.isEmpty()) {
            // The picture stays over the whole frame: scaled up when pinched smaller, moved back when dragged off.
            RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawMatrix.mapRect(shown);
            float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            if (grow > 1) {
                displayMatrix.postScale(grow, grow, frame.centerX(), frame.centerY());
                drawMatrix.postScale(grow, grow, frame.centerX(), frame.centerY());
                shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawMatrix.mapRect(shown);
            }
            float dx = Math.max(frame.right - shown.right, Math.min(frame.left - shown.left, 0));
            float dy = Math.max(frame.bottom - shown.bottom, Math.min(frame.top - shown.top, 0));
            displayMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    displayMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), frame.top, shade);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
        canvas.drawRect(frame, border);
    }
}
