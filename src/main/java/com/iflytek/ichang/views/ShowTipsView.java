/*
 * Full-window tip overlay. Once shown, it attaches itself to the activity's decor view and covers
 * the window with a downscaled, blurred bitmap that has a lightened circular hole around an anchor
 * point. It also hosts tip views positioned around that hole. Callers configure it with the
 * chained setters and then call show, which registers a global layout listener on the anchor view.
 * layoutTips clears the children and hands the container and anchor rectangles to a
 * TipsPositionCallback, which can place views with alignView. onDraw builds the overlay bitmap on
 * the first draw that has an anchor point and reuses it afterwards; dismiss reverses show and
 * notifies the dismiss listener.
 */
package com.iflytek.ichang.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

public class ShowTipsView extends AbsoluteLayout {
    public ShowTipsView(Context context) {
        super(context);
        init();
    }

    public ShowTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Starts GONE until show is called. Being clickable lets the overlay take touches over its
     * whole area, and blocking descendant focus keeps the tip views from taking focus.
     */
    private void init() {
        setVisibility(View.GONE);
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(true);
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        overlayPaint = new Paint();
        bitmapPaint = new Paint();
        clearPaint = new Paint();
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * Destination rectangle for the overlay bitmap, scaled back up by scale; it is set together
     * with the bitmap in onDraw.
     */
    RectF bounds;
    int width, height;
    /**
     * Radius in pixels of the lit area around anchorPoint; setAnchor sets it.
     */
    int radius = 0;
    /**
     * Centre of the lit area in this view's coordinates. setAnchor starts it outside the view at
     * (-10, -10). onDraw skips drawing while it is null, but layoutTips dereferences it without a
     * check.
     */
    Point anchorPoint;
    /**
     * Area the callback may place tips in. The first layoutTips fills it with the measured size,
     * and it is kept after that.
     */
    Rect containerRect;

    /**
     * Alpha of the overlay fill: 255 is opaque, and dimBackground lowers it to 180.
     */
    private int alpha = 255;
    /**
     * The overlay bitmap is built at 1/scale of the canvas size, so with 2 a 1080x1920 canvas
     * yields a 540x960 bitmap, with a quarter of the pixels to blur.
     */
    int scale = 2; // 图片缩放比例

    /**
     * Registered on the anchor view's tree in show and removed in dismiss; the same instance
     * serves both calls, so the removal finds it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new TipsLayoutListener(this);
    View anchorView;
    boolean attached;
    boolean useAnchor;
    TipsPositionCallback layoutCallback;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    /**
     * Removes the current tips and lets the layout callback place them around the anchor.
     */
    void layoutTips() {
        // Clears earlier tips first, so repeated layout passes do not stack duplicate views.
        removeAllViews();
        // The anchor rectangle is the square bounding the lit circle; e.g. anchor (200, 300) with
        // radius 40 gives (160, 260, 240, 340).
        Rect anchorRect = new Rect(anchorPoint.x - radius, anchorPoint.y - radius,
                anchorPoint.x + radius, anchorPoint.y + radius);
        // Falls back to the whole measured view only once; later size changes do not update it.
        if (containerRect == null) {
            containerRect = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        if (layoutCallback != null) {
            layoutCallback.onPositionChanged(this, containerRect, anchorRect);
        }
    }

    /**
     * A value of 0 counts as unset and is drawn as black, so a fully transparent black overlay
     * cannot be chosen.
     */
    private int overlayColor;
    /**
     * Built on the first draw that has an anchor point and then reused. Nothing in this class
     * clears it, so later changes to anchorPoint, radius, colour or alpha do not reach an overlay
     * that is already built.
     */
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;
    private Paint overlayPaint;
    private Paint bitmapPaint;
    private Paint clearPaint;
    private PorterDuffXfermode clearMode;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (anchorPoint != null) {
            if (overlayBitmap == null) {
                // Uses integer division by scale, so a 1081-pixel-wide canvas gives a 540-pixel
                // bitmap whose bounds later span 1080 pixels.
                overlayBitmap = Bitmap.createBitmap(canvas.getWidth() / scale, canvas.getHeight() / scale, Bitmap.Config.ARGB_8888);
                overlayCanvas = new Canvas(overlayBitmap);

                // Fill with overlay color
                if (overlayColor != 0) {
                    overlayPaint.setColor(overlayColor);
                } else {
                    overlayPaint.setColor(Color.parseColor("#000000"));
                }
                overlayPaint.setAlpha(alpha);
                overlayPaint.setAntiAlias(true);

                // Fills the whole reduced bitmap with the overlay colour at the configured alpha.
                overlayCanvas.drawRect(0, 0, overlayCanvas.getWidth(), overlayCanvas.getHeight(), overlayPaint);

                // Cuts a hole for the target circle
                clearPaint.setColor(getResources().getColor(android.R.color.transparent));
                // The CLEAR transfer mode erases the destination pixels under the shape to fully
                // transparent, whatever the paint colour.
                clearPaint.setXfermode(clearMode);
                clearPaint.setAntiAlias(true);

                // Maps the anchor into the reduced bitmap by the same scale factor.
                int posX = anchorPoint.x / scale;
                int posY = anchorPoint.y / scale;

                // The hole is slightly smaller than radius; e.g. radius 55 gives r 50, drawn as 25
                // in the reduced bitmap and 50 on screen.
                int r = (int) (radius / 1.1f);
                overlayCanvas.drawCircle(posX, posY, r / scale, clearPaint);

                // 画一个半透明色的圆
                overlayPaint.setColor(Color.rgb(255, 255, 255));
                overlayPaint.setAlpha(80);
                // Fills the hole with white at alpha 80, so the target shows through lightened
                // rather than fully clear.
                overlayCanvas.drawCircle(posX, posY, r / scale, overlayPaint);

                // Blurring softens the edge of the hole. blurBitmap recycles its input and returns
                // a new bitmap, so the field is replaced here.
                overlayBitmap = blurBitmap(overlayBitmap);
                // Bounds scale the reduced bitmap back up to screen size when it is drawn.
                bounds = new RectF(0, 0, overlayBitmap.getWidth() * scale, overlayBitmap.getHeight() * scale);
            }
            canvas.drawBitmap(overlayBitmap, null, bounds, bitmapPaint);
        }
    }

    /**
     * Check if a flag is set
     *
     * @param flags the flags value
     * @param flag  the flag to check
     * @return true if the flag is set, false otherwise
     */
    private static boolean hasFlag(int flags, int flag) {
        // True when every bit of flag is already in flags; e.g. flags 6 with flag 2 gives 6 == 6,
        // while flag 8 gives 14 != 6.
        return (flags | flag) == flags;
    }

    /**
     * Align a view at a specific position around an anchor rect.
     *
     * @param layoutView - the view to align
     * @param anchorRect - the anchor rect
     * @param alignment  - the position of the view (as a combination of flags)
     * @param offsetX    - the horizontal offset added to the aligned position
     * @param offsetY    - the vertical offset added to the aligned position
     */
    public final void alignView(View layoutView, Rect anchorRect, int alignment, int offsetX, int offsetY) {
        // Get or create new LayoutParams
        ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
        // Reuses existing AbsoluteLayout params so their other fields are kept; params of any
        // other kind are replaced by wrap-content params at (0, 0).
        AbsoluteLayout.LayoutParams newLayoutParams = (layoutParams != null && layoutParams instanceof AbsoluteLayout.LayoutParams)
                ? (AbsoluteLayout.LayoutParams) layoutParams
                : new AbsoluteLayout
                .LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);

        // Measures the tip with this overlay's measured size as an AT_MOST limit, so its size is
        // known before positioning; the overlay itself must already be measured.
        layoutView.measure(View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.AT_MOST));
        int measuredHeight = layoutView.getMeasuredHeight();
        int measuredWidth = layoutView.getMeasuredWidth();
        // Align horizontally
        if (hasFlag(alignment, 2)) {
            newLayoutParams.x = anchorRect.left;
        }
        if (hasFlag(alignment, 8)) {
            newLayoutParams.x = anchorRect.right - measuredWidth;
        }
        if (hasFlag(alignment, 32)) {
            newLayoutParams.x = anchorRect.left - measuredWidth;
        }
        if (hasFlag(alignment, 128)) {
            newLayoutParams.x = anchorRect.right;
        }
        if (hasFlag(alignment, 1024)) {
            // Centres horizontally; e.g. anchor left 100, anchor width 80 and view width 40 give x
            // 120.
            newLayoutParams.x = anchorRect.left + (anchorRect.width() - measuredWidth) / 2;
        }

        // Align vertically
        if (hasFlag(alignment, 4)) {
            newLayoutParams.y = anchorRect.top;
        }
        if (hasFlag(alignment, 16)) {
            newLayoutParams.y = anchorRect.bottom - measuredHeight;
        }
        if (hasFlag(alignment, 64)) {
            newLayoutParams.y = anchorRect.top - measuredHeight;
        }
        if (hasFlag(alignment, 256)) {
            newLayoutParams.y = anchorRect.bottom;
        }
        if (hasFlag(alignment, 512)) {
            newLayoutParams.y = anchorRect.top + (anchorRect.height() - measuredHeight) / 2;
        }
        // 2048 centres on both axes and, being checked last, overrides every other flag.
        if (hasFlag(alignment, 2048)) {
            newLayoutParams.x = anchorRect.left + (anchorRect.width() - measuredWidth) / 2;
            newLayoutParams.y = anchorRect.top + (anchorRect.height() - measuredHeight) / 2;
        }

        // add offsets
        newLayoutParams.x += offsetX;
        newLayoutParams.y += offsetY;

        // Set LayoutParams and show the view
        layoutView.setLayoutParams(newLayoutParams);
    }

    /**
     * Set by show and cleared by dismiss. isTipShowing also requires isShown, so a hidden or
     * detached overlay counts as not showing and show can add it again.
     */
    private boolean showing = false;

    private boolean isTipShowing() {
        return showing && isShown();
    }

    private OnShowListener showListener;

    /**
     * Does nothing while the tip is already showing. Otherwise it moves the overlay from any old
     * parent onto the activity's decor view so it covers the whole window, fades it in over 700 ms
     * and starts listening for layout changes of anchorView. anchorView must be set beforehand, or
     * the call throws NullPointerException.
     */
    public final void show(Activity context) {
        AlphaAnimation fadeInAnim = new AlphaAnimation(0, 1);
        fadeInAnim.setDuration(700);
        if (!isTipShowing()) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            ((ViewGroup) context.getWindow().getDecorView()).addView(this);
            setVisibility(View.VISIBLE);
            startAnimation(fadeInAnim);
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            showing = true;
            if (showListener != null) {
                OnShowListener listener = showListener;
            }
        }
    }

    /**
     * Acts only while isTipShowing. The 500 ms fade-out is started, but the view is set INVISIBLE
     * and, if it has a parent, removed right away; then the dismiss listener runs.
     */
    public final void dismiss() {
        AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
        fadeOutAnim.setDuration(500);
        if (isTipShowing()) {
            setVisibility(View.INVISIBLE);
            startAnimation(fadeOutAnim);
            if (getParent() != null) {
                if (anchorView != null) {
                    ViewTreeObserver observer = anchorView.getViewTreeObserver();
                    // Removes the listener that show added, so the anchor no longer drives this
                    // overlay.
                    observer.removeGlobalOnLayoutListener(globalLayoutListener);
                }
                attached = false;
                ((ViewGroup) getParent()).removeView(this);
            }
            showing = false;
            if (dismissListener != null) {
                dismissListener.onAction();
            }
        }
    }

    /**
     * Each setter returns this, so calls can be chained before show.
     */
    public final ShowTipsView setDismissListener(ActionCallback actionCallback) {
        dismissListener = actionCallback;
        return this;
    }

    private ActionCallback dismissListener;

    public final ShowTipsView setLayoutCallback(TipsPositionCallback callback) {
        this.layoutCallback = callback;
        return this;
    }

    /**
     * Sets only the anchor view; unlike setAnchor, it leaves anchorPoint, radius and useAnchor
     * unchanged.
     */
    public final ShowTipsView setAnchorView(View anchor) {
        this.anchorView = anchor;
        return this;
    }

    /**
     * Marks the tip as anchored, with a lit circle of the given radius. The point starts at (-10,
     * -10), outside the view.
     */
    public final ShowTipsView setAnchor(View provider, int radius) {
        useAnchor = true;
        this.anchorView = provider;
        anchorPoint = new Point(-10, -10);
        this.radius = radius;
        return this;
    }

    public final ShowTipsView setOverlayColor(int color) {
        overlayColor = color;
        return this;
    }

    public final ShowTipsView dimBackground() {
        alpha = 180;
        return this;
    }

    /**
     * Halves both blur radii from 10 to 5 pixels of the reduced bitmap.
     */
    public final ShowTipsView useSoftBlur() {
        blurX = 5;
        blurY = 5;
        return this;
    }

    /**
     * Box-blur radii in reduced-bitmap pixels; blur truncates them to int.
     */
    private float blurX = 10, blurY = 10;
    /**
     * Each iteration applies one horizontal and one vertical pass.
     */
    private int blurIterations = 1;

    /**
     * Blurs into a new ARGB_8888 bitmap of the same size and recycles the input, so callers must
     * use only the returned bitmap. Each blur call writes its result transposed, so the second
     * call, with width and height swapped, blurs the other axis and restores the original
     * orientation, leaving the result in in.
     */
    private Bitmap blurBitmap(Bitmap bmp) {
        int[] in = new int[bmp.getWidth() * bmp.getHeight()];
        int[] out = new int[bmp.getWidth() * bmp.getHeight()];
        Bitmap res = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        bmp.getPixels(in, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        for (int i = 0; i < this.blurIterations; i++) {
            blur(in, out, bmp.getWidth(), bmp.getHeight(), blurX);
            blur(out, in, bmp.getHeight(), bmp.getWidth(), blurY);
        }
        res.setPixels(in, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        bmp.recycle();
        return res;
    }

    /**
     * One-dimensional box blur along each row of in, written transposed into out: row y, column x
     * lands at out[x * height + y]. Each channel of an output pixel is the mean of the 2r+1 pixels
     * centred on it. Indices beyond a row's ends are clamped to its first or last pixel.
     */
    private static void blur(int[] in, int[] out, int width, int height, float radius) {
        int widthMinus1 = width - 1;
        int r = (int) radius;
        int tableSize = 2 * r + 1;
        // Lookup table that replaces division. A channel sum is at most 255 * tableSize, so 256 *
        // tableSize entries cover it; e.g. r 10 gives tableSize 21 and 5376 entries, and a sum of
        // 2100 maps to 100.
        int divide[] = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Primes the window for x = 0, clamping negative indices to the row's first pixel.
            for (int i = -r; i <= r; i++) {
                int rgb = in[inIndex + (i < 0 ? 0 : i > widthMinus1 ? widthMinus1 : i)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {

                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) |
                        divide[tb];

                // Slides the window one step: it adds the pixel entering on the right and drops
                // the one leaving on the left, both clamped, so each pixel costs constant work
                // whatever r is.
                int i1 = x + r + 1;

                if (i1 > widthMinus1) {
                    i1 = widthMinus1;

                }

                int i2 = x - r;

                if (i2 < 0) {
                    i2 = 0;
                }

                int rgb1 = in[inIndex + i1];
                int rgb2 = in[inIndex + i2];

                ta += ((rgb1 >> 24) & 0xff) - ((rgb2 >> 24) & 0xff);
                // Each channel is masked in place before subtracting and shifted afterwards. The
                // difference is an exact multiple of 65536, so the arithmetic shift gives the
                // signed change even when it is negative.
                tr += ((rgb1 & 0xff0000) - (rgb2 & 0xff0000)) >> 16;
                tg += ((rgb1 & 0xff00) - (rgb2 & 0xff00)) >> 8;
                tb += (rgb1 & 0xff) - (rgb2 & 0xff);
                // Stepping by height moves to the next column of the transposed output.
                outIndex += height;
            }

            inIndex += width;
        }
    }

}
