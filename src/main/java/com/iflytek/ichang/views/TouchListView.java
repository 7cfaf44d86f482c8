package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that reports where its header row is while it scrolls (the header's top, or minus a
 * large value once the header is scrolled away) with the scroll state, so a page can move a
 * floating header with it; touches can be locked while the list loads.
 */
public class TouchListView extends ListView {

    private IntCombiner overScrollHandler;
    private IntCombiner touchScrollListener;
    private boolean touchLocked;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                report();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                report();
            }
        });
    }

    /** Gets (header offset, scroll state) on every scroll. */
    public final void setOverScrollHandler(IntCombiner handler) {
        overScrollHandler = handler;
    }

    /** Gets (header offset, scroll state) on every scroll. */
    public final void setTouchScrollListener(IntCombiner listener) {
        touchScrollListener = listener;
    }

    /** While loading, touches are ignored so the list stays put. */
    public final void setLoading(boolean loading) {
        touchLocked = loading;
    }

    /** Same lock as {@link #setLoading(boolean)}: false lets touches through again. */
    public final void setTouchable(boolean locked) {
        touchLocked = locked;
    }

    /** The header row's top, or minus the list height once the first row is out of view. */
    private int headerOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        return getFirstVisiblePosition() == 0 ? getChildAt(0).getTop() : -getHeight();
    }

    private void report() {
        int offset = headerOffset();
        if (overScrollHandler != null) {
            overScrollHandler.combine(offset, scrollState);
        }
        if (touchScrollListener != null) {
            touchScrollListener.combine(offset, scrollState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return touchLocked || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchLocked || super.onTouchEvent(ev);
    }
}
