/** Stand-in for the handmark Android-PullToRefresh library's PullToRefreshBase (not served by any registry). */
package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * A vertical wrapper around a refreshable view: pulling the view past its start (or its end, when
 * that mode is on) and letting go far enough starts a refresh, shows the loading indicator and
 * calls the refresh listener; {@link #onRefreshComplete()} scrolls the indicator away again.
 * Method names follow the obfuscated library the app was built against.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    /** The scroll direction of the refreshable view. */
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /** Where the pull is. */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /** The look of the loading indicator. */
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    /** Called when a refresh starts; also an {@link m}, the listener's obfuscated name. */
    public interface OnRefreshListener<V extends View> extends m<V> {
        void onRefresh(PullToRefreshBase<V> refreshView);

        @Override
        default void a(PullToRefreshBase<V> refreshView) {
            onRefresh(refreshView);
        }
    }

    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION_MS = 200;

    /** The refreshable view. */
    protected T a;
    private FrameLayout refreshableWrapper;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private int loadingSize;
    private int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private boolean pullEnabled = true;
    private boolean scrollingWhileRefreshing = true;
    private boolean showViewWhileRefreshing = true;
    private boolean layoutVisibilityChanges = true;
    private boolean loadingHidden;

    private boolean beingDragged;
    private boolean touchConsumed;
    private float initialY;
    private float lastY;
    private ValueAnimator scrollAnimator;

    private m<T> refreshListener;
    private n<T> refreshListener2;
    private h scrollListener;
    private i touchListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle style) {
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingSize = Math.round(60 * context.getResources().getDisplayMetrics().density);
        TypedArray array = context.obtainStyledAttributes(attrs, ao.a);
        a = createRefreshableView(context, attrs);
        refreshableWrapper = new FrameLayout(context);
        refreshableWrapper.addView(a, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshableWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        headerLayout = a(context, Mode.PULL_FROM_START, array);
        footerLayout = a(context, Mode.PULL_FROM_END, array);
        addView(headerLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        addView(footerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, loadingSize));
        // The indicators sit just outside the visible area, shown by scrolling this wrapper.
        setPadding(getPaddingLeft(), -loadingSize, getPaddingRight(), -loadingSize);
        handleStyledAttributes(array);
        array.recycle();
    }

    /** Makes the view that is pulled. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public abstract Orientation getPullToRefreshScrollDirection();

    /** True when the view is scrolled to its start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view is scrolled to its end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** createLoadingLayout: the indicator for one end. */
    protected LoadingLayout a(Context context, Mode forMode, TypedArray array) {
        return new LoadingLayout(context);
    }

    /** Reads the library's attributes. */
    protected void handleStyledAttributes(TypedArray array) {
        scrollingWhileRefreshing = array.getBoolean(ao.u, scrollingWhileRefreshing);
    }

    /** The refreshable view. */
    public final T getRefreshableView() {
        return a;
    }

    /** getRefreshableView. */
    public final T i() {
        return a;
    }

    /** The frame holding the refreshable view (and its empty view). */
    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableWrapper;
    }

    public final void setOnRefreshListener(m<T> listener) {
        refreshListener = listener;
        refreshListener2 = null;
    }

    /** setOnRefreshListener. */
    public final void a(m<T> listener) {
        setOnRefreshListener(listener);
    }

    /** setOnRefreshListener for both ends: the list may then also be pulled from its end. */
    public final void a(n<T> listener) {
        refreshListener2 = listener;
        refreshListener = null;
        if (mode == Mode.PULL_FROM_START) {
            mode = Mode.BOTH;
        }
    }

    /** Follows the pull offset (see {@link h}). */
    public final void a(h listener) {
        scrollListener = listener;
    }

    /** Asked on each touch down whether to consume that touch (see {@link i}). */
    public final void a(i listener) {
        touchListener = listener;
    }

    /** setPullToRefreshEnabled: false stops pulls until set true again. */
    public final void b(boolean enabled) {
        pullEnabled = enabled;
    }

    /** Same as b(boolean). */
    public final void setLoadMore(boolean enabled) {
        b(enabled);
    }

    /** Same as b(boolean). */
    public final void setFooterVisible(boolean enabled) {
        b(enabled);
    }

    /** Turns pulling off for good (mode DISABLED). */
    public final void q() {
        mode = Mode.DISABLED;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /** onRefreshComplete. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** onRefreshComplete. */
    public final void o() {
        onRefreshComplete();
    }

    /** setRefreshing: shows the indicator, scrolling it into view, and calls the refresh listener. */
    public final void s() {
        startRefreshing(true);
    }

    /** setRefreshing without scrolling the indicator into view; the refresh listener is called. */
    public final void r() {
        startRefreshing(false);
    }

    /** Starts a refresh (true), or ends the one shown (false), as the follow list's footer action uses it. */
    public final void setRefreshing(boolean refreshing) {
        if (refreshing) {
            startRefreshing(true);
        } else {
            onRefreshComplete();
        }
    }

    private void startRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    /** Hides the loading indicators' content for good; the pull itself still works. */
    public final void B() {
        loadingHidden = true;
        A();
    }

    /** Hides the content of the loading indicators (see {@link LoadingLayout#m()}). */
    public void A() {
        headerLayout.m();
        footerLayout.m();
    }

    /** getCurrentMode: the end being pulled or refreshed. */
    public final Mode g() {
        return currentMode;
    }

    /** getShowViewWhileRefreshing. */
    public final boolean j() {
        return showViewWhileRefreshing;
    }

    /** getState. */
    public final State k() {
        return state;
    }

    /** Turns off scrolling the view while a refresh runs. */
    protected final void p() {
        scrollingWhileRefreshing = false;
    }

    /** disableLoadingLayoutVisibilityChanges until the next reset. */
    protected final void t() {
        layoutVisibilityChanges = false;
    }

    /** getFooterLayout. */
    protected final LoadingLayout u() {
        return footerLayout;
    }

    /** getFooterSize. */
    protected final int v() {
        return loadingSize;
    }

    /** getHeaderLayout. */
    protected final LoadingLayout w() {
        return headerLayout;
    }

    /** getHeaderSize. */
    protected final int x() {
        return loadingSize;
    }

    /** Smoothly scrolls back to rest. */
    protected final void z() {
        smoothScrollTo(0, null);
    }

    /** setHeaderScroll: scrolls the wrapper so the indicator shows by value pixels. */
    protected final void a(int value) {
        int max = loadingSize * 2;
        value = Math.max(-max, Math.min(max, value));
        if (layoutVisibilityChanges && !loadingHidden) {
            headerLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
            footerLayout.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        scrollTo(0, value);
        if (scrollListener != null) {
            scrollListener.a(value);
        }
    }

    private void setState(State newState, boolean... params) {
        state = newState;
        switch (newState) {
            case RESET:
                c();
                break;
            case PULL_TO_REFRESH:
                loadingLayoutFor(currentMode).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                loadingLayoutFor(currentMode).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length == 0 || params[0]);
                break;
        }
    }

    private LoadingLayout loadingLayoutFor(Mode end) {
        return end == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    /** Shows the indicator refreshing and calls the refresh listener. */
    protected void onRefreshing(boolean doScroll) {
        if (state == State.MANUAL_REFRESHING && mode != Mode.PULL_FROM_END) {
            currentMode = mode == Mode.MANUAL_REFRESH_ONLY ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        }
        loadingLayoutFor(currentMode).i();
        if (doScroll) {
            int target = currentMode == Mode.PULL_FROM_END ? loadingSize : -loadingSize;
            smoothScrollTo(showViewWhileRefreshing ? target : 0, null);
        }
        if (refreshListener != null) {
            refreshListener.a(this);
        } else if (refreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                refreshListener2.b();
            } else {
                refreshListener2.a();
            }
        }
    }

    /** onReset: indicators back to idle and the wrapper back to rest. */
    protected void c() {
        beingDragged = false;
        layoutVisibilityChanges = true;
        headerLayout.k();
        footerLayout.k();
        smoothScrollTo(0, new Runnable() {
            @Override
            public void run() {
                if (scrollListener != null) {
                    scrollListener.a();
                }
            }
        });
    }

    private void smoothScrollTo(int target, final Runnable whenDone) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        if (getScrollY() == target) {
            if (whenDone != null) {
                whenDone.run();
            }
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), target);
        scrollAnimator.setDuration(SCROLL_DURATION_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                a((Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && whenDone != null) {
                    whenDone.run();
                }
            }
        });
        scrollAnimator.start();
    }

    private boolean canPull() {
        return pullEnabled && mode.permitsPullToRefresh() && (scrollingWhileRefreshing || !isRefreshing());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && touchListener != null && touchListener.a()) {
            touchConsumed = true;
            return true;
        }
        if (!canPull()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && !isRefreshing()) {
                    float dy = event.getY() - lastY;
                    if (Math.abs(dy) > touchSlop) {
                        if (dy > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                            currentMode = Mode.PULL_FROM_START;
                            beingDragged = true;
                        } else if (dy < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                            currentMode = Mode.PULL_FROM_END;
                            beingDragged = true;
                        }
                        lastY = event.getY();
                    }
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (touchConsumed) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchConsumed = false;
            }
            return true;
        }
        if (!canPull()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING, true);
                    } else if (isRefreshing()) {
                        smoothScrollTo(currentMode == Mode.PULL_FROM_END ? loadingSize : -loadingSize, null);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int value = currentMode == Mode.PULL_FROM_END
                ? Math.round(Math.max(initialY - lastY, 0) / FRICTION)
                : Math.round(Math.min(initialY - lastY, 0) / FRICTION);
        a(value);
        if (value != 0 && !isRefreshing()) {
            if (Math.abs(value) < loadingSize) {
                if (state != State.PULL_TO_REFRESH) {
                    setState(State.PULL_TO_REFRESH);
                }
            } else if (state != State.RELEASE_TO_REFRESH) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }
}
