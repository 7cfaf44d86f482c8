package com.iflytek.ichang.views.gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * Endless banner: the adapter's views in a ring, dragged or moved automatically one at a time,
 * sideways ({@link #orientation} 0) or up and down (1). The listener hears the index shown.
 */
public class SweetCircularView extends FrameLayout {

    private static final long SCROLL_DURATION = 300L;

    Adapter adapter;
    boolean scrollForward = true;
    long autoPlayInterval = 5000L;
    int orientation = 0;
    /** Index of the view in the middle. */
    private int current;
    /** How far the ring is moved off the middle view, in pixels (negative: towards the next). */
    private float offset;
    private final View[] slots = new View[3];
    private OnGallerySelectListener selectListener;
    private final Runnable autoPlayTask = new CircularAutoPlayTask(this);
    private ValueAnimator animator;
    private float lastTouch;

    public SweetCircularView(Context context) {
        super(context);
    }

    public SweetCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the ring sideways by dx pixels. */
    static void access$1800(SweetCircularView view, float dx) {
        view.moveBy(dx);
    }

    /** Moves the ring up or down by dy pixels. */
    static void access$1900(SweetCircularView view, float dy) {
        view.moveBy(dy);
    }

    public final void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        current = 0;
        offset = 0;
        // The pages follow the adapter's data (banners and ads come after the adapter is set).
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
        rebuild();
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public final void setOnGallerySelectListener(OnGallerySelectListener listener) {
        selectListener = listener;
    }

    public final int getCurrentIndex() {
        return current;
    }

    /** Moves on every interval, forwards or backwards. */
    public final void startAutoPlay(long interval, boolean forward) {
        autoPlayInterval = interval;
        scrollForward = forward;
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, autoPlayInterval);
    }

    public final void stopAutoPlay() {
        removeCallbacks(autoPlayTask);
    }

    final void scrollToNext() {
        animateTo(-size());
    }

    final void scrollToPrevious() {
        animateTo(size());
    }

    private int size() {
        return orientation == 0 ? getWidth() : getHeight();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void animateTo(float target) {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, target - offset);
        animator.addUpdateListener(new CircularScrollAnimator(this));
        animator.setDuration(SCROLL_DURATION).start();
    }

    private void moveBy(float delta) {
        int size = size();
        if (count() == 0 || size == 0) {
            return;
        }
        offset += delta;
        if (offset <= -size || offset >= size) {
            int step = offset < 0 ? 1 : -1;
            offset += step * size;
            current = (current + step + count()) % count();
            rebuild();
            if (selectListener != null) {
                selectListener.onBannerSelected(current);
            }
        }
        placeSlots();
    }

    /** Takes the previous, middle and next views from the adapter. */
    private void rebuild() {
        removeAllViews();
        int n = count();
        for (int i = 0; i < 3 && n > 0; i++) {
            int index = ((current + i - 1) % n + n) % n;
            slots[i] = adapter.getView(index, null, this);
            addView(slots[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        placeSlots();
    }

    private void placeSlots() {
        for (int i = 0; i < getChildCount(); i++) {
            float position = (i - 1) * size() + offset;
            if (orientation == 0) {
                slots[i].setTranslationX(position);
            } else {
                slots[i].setTranslationY(position);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeSlots();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A tap stays with the banner under it; the ring takes the touch once it is dragged
        // further than the touch slop.
        float position = orientation == 0 ? ev.getX() : ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouch = position;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && count() > 1
                && Math.abs(position - lastTouch) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            stopAutoPlay();
            lastTouch = position;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = orientation == 0 ? event.getX() : event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                lastTouch = position;
                return true;
            case MotionEvent.ACTION_MOVE:
                moveBy(position - lastTouch);
                lastTouch = position;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(offset) > size() / 4f) {
                    animateTo(offset < 0 ? -size() : size());
                } else {
                    animateTo(0);
                }
                removeCallbacks(autoPlayTask);
                postDelayed(autoPlayTask, autoPlayInterval);
                return true;
            default:
                return false;
        }
    }
}
