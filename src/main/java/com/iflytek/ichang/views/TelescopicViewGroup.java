package com.iflytek.ichang.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.iflytek.ichang.utils.AnimationStepListener;

/**
 * A page whose head collapses as the content is scrolled up, until the pinned view (the tabs)
 * reaches the top; the scrollable view below then fills the rest. Pulling down at the top
 * stretches the head image and shows the loading indicator; letting go far enough asks the state
 * listener to refresh.
 */
public class TelescopicViewGroup extends LinearLayout {

    /** Told of the collapse offset (0 .. max) whenever it changes. */
    public interface OnScrollListener {
        void onScroll(int scrollY, int maxScrollY);
    }

    /** Told when a pull asks for a refresh. */
    public interface OnStateListener {
        void onRefresh();
    }

    /** The head image: stretched while pulled, back to size when collapsed. */
    final class Header {
        final View view;

        Header(View view) {
            this.view = view;
        }

        int getHeaderHeight() {
            return view == null ? 0 : view.getHeight();
        }

        void stretch(int pull) {
            if (view != null && view.getHeight() > 0) {
                float scale = 1f + (float) pull / view.getHeight();
                view.setPivotY(0);
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }

        void onCollapsed() {
            stretch(0);
        }
    }

    private static final float PULL_FRICTION = 2f;

    Header header = new Header(null);
    View contentView;
    private View scrollableView;
    private View pinnedView;
    private View pullView;
    private LoadingLayout loadingLayout;
    private OnScrollListener scrollListener;
    private OnStateListener stateListener;

    boolean isTouching;
    /** The content's pull offset (translation), 0 when not pulled. */
    int scrollOffset;
    private boolean refreshing;
    private float lastY;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private int savedScroll;

    public TelescopicViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void setScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public final void setStateListener(OnStateListener listener) {
        stateListener = listener;
    }

    /** The part that moves down while pulled. */
    public final void setScrollContainer(ViewGroup container) {
        contentView = container;
    }

    public final void setHeaderView(View view) {
        header = new Header(view);
    }

    /** The indicator shown above the content while pulled or refreshing. */
    public final void setLoadingLayout(LoadingLayout layout) {
        loadingLayout = layout;
        addView(layout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        layout.setVisibility(INVISIBLE);
    }

    /** The view below the pinned one that fills the page once the head has collapsed. */
    public final void setScrollableView(View view) {
        scrollableView = view;
    }

    /** The view that stays at the top once the head has collapsed. */
    public final void setPinnedView(View view) {
        pinnedView = view;
    }

    /** The view whose touches may pull (this group, or a part of it). */
    public final void setPullView(View view) {
        pullView = view;
    }

    /** The furthest the head collapses: the pinned view's top. */
    private int maxScroll() {
        if (pinnedView == null) {
            return 0;
        }
        int top = 0;
        View v = pinnedView;
        while (v != null && v != this) {
            top += v.getTop();
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return Math.max(0, top - (loadingLayout == null ? 0 : loadingLayout.getHeight()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (scrollableView != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(heightMeasureSpec) - (pinnedView == null ? 0 : pinnedView.getMeasuredHeight());
            scrollableView.measure(MeasureSpec.makeMeasureSpec(scrollableView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (loadingLayout != null) {
            // The indicator sits just above the visible area until the content is pulled.
            loadingLayout.setTranslationY(-loadingLayout.getHeight() + scrollOffset);
        }
    }

    /** True when the scrollable content can still scroll towards its top. */
    private static boolean canScrollUp(View view) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && (pullView == null || pullView.isShown())) {
                    boolean collapsing = dy < 0 && getScrollY() < maxScroll();
                    boolean expanding = dy > 0 && !canScrollUp(scrollableView);
                    dragging = collapsing || expanding;
                    lastY = ev.getY();
                }
                break;
            default:
                isTouching = false;
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = Math.round(ev.getY() - lastY);
                lastY = ev.getY();
                moveBy(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                onRelease(velocity);
                return true;
            default:
                return true;
        }
    }

    /** Collapses or expands the head by the finger's move; past the top, pulls instead. */
    private void moveBy(int dy) {
        if (scrollOffset > 0 || (getScrollY() == 0 && dy > 0)) {
            applyFlingOffset(this, Math.max(0, scrollOffset + Math.round(dy / PULL_FRICTION)));
            return;
        }
        scrollTo(0, Math.max(0, Math.min(maxScroll(), getScrollY() - dy)));
    }

    private void onRelease(int velocity) {
        if (scrollOffset > 0) {
            int loadingHeight = loadingLayout == null ? 0 : loadingLayout.getHeight();
            if (!refreshing && loadingHeight > 0 && scrollOffset >= loadingHeight && stateListener != null) {
                refreshing = true;
                loadingLayout.i();
                stateListener.onRefresh();
                animate(scrollOffset, loadingHeight, new TelescopicTranslateCallback(this));
            } else {
                animate(scrollOffset, refreshing ? loadingHeight : 0, new TelescopicFlingCallback(this));
            }
            return;
        }
        if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
            int target = velocity < 0 ? maxScroll() : 0;
            animate(getScrollY(), target, new TelescopicScrollCallback(this));
        }
    }

    private void animate(int from, int to, final AnimationStepListener listener) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onStep((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd();
            }
        });
        animator.start();
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (scrollListener != null) {
            scrollListener.onScroll(y, maxScroll());
        }
    }

    /** Pulls the content down by value pixels, stretching the head and showing the indicator. */
    static void applyFlingOffset(TelescopicViewGroup group, int value) {
        group.scrollOffset = value;
        setOffset(group.contentView, value);
        group.header.stretch(value);
        if (group.loadingLayout != null) {
            group.loadingLayout.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
            group.loadingLayout.setTranslationY(-group.loadingLayout.getHeight() + value);
            if (!group.refreshing) {
                if (value >= group.loadingLayout.getHeight()) {
                    group.loadingLayout.releaseToRefresh();
                } else {
                    group.loadingLayout.pullToRefresh();
                }
            }
        }
    }

    /** Moves a view down by offset pixels. */
    static void setOffset(View view, int offset) {
        if (view != null) {
            view.setTranslationY(offset);
        }
    }

    /** A fling of the head has ended: tells the scroll listener where it stopped. */
    static void onScrollAnimationEnd(TelescopicViewGroup group) {
        if (group.scrollListener != null) {
            group.scrollListener.onScroll(group.getScrollY(), group.maxScroll());
        }
    }

    /** A pull animation has ended: the head is back to size unless a refresh holds it open. */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (!refreshing && scrollOffset == 0 && loadingLayout != null) {
            loadingLayout.setVisibility(INVISIBLE);
            loadingLayout.k();
        }
    }

    /** Back to the top with the head fully shown. */
    public final void resetScroll() {
        scrollTo(0, 0);
    }

    /** Before the head's content changes: remembers the collapse. */
    public final void beginUpdate() {
        savedScroll = getScrollY();
    }

    /** After the head's content changed: the collapse is kept within the new limit once laid out. */
    public final void endUpdate() {
        if (refreshing) {
            refreshing = false;
            if (loadingLayout != null) {
                loadingLayout.k();
            }
            animate(scrollOffset, 0, new TelescopicFlingCallback(this));
        }
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, Math.min(savedScroll, maxScroll()));
            }
        });
    }

    /** Stops animations and drops the listeners. */
    public final void release() {
        if (animator != null) {
            animator.cancel();
        }
        scrollListener = null;
        stateListener = null;
    }
}
