package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * List that keeps every scroll listener set on it; the one the list calls (the last set) can hand
 * each event on to the others through {@link #notifyScroll} and {@link #notifyScrollStateChanged}.
 */
public class CustomScrollListView extends ListView {

    private final List<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();

    public CustomScrollListView(Context context) {
        super(context);
    }

    public CustomScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        super.setOnScrollListener(listener);
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    /** Tells the scroll state to every listener but the caller. */
    public final void notifyScrollStateChanged(int scrollState, AbsListView.OnScrollListener caller) {
        for (AbsListView.OnScrollListener listener : scrollListeners) {
            if (listener != caller) {
                listener.onScrollStateChanged(this, scrollState);
            }
        }
    }

    /** Tells the scroll position to every listener not among the excluded ones. */
    public final void notifyScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount,
                                   AbsListView.OnScrollListener[] excluded) {
        for (AbsListView.OnScrollListener listener : scrollListeners) {
            boolean skip = false;
            for (AbsListView.OnScrollListener e : excluded) {
                skip |= listener == e;
            }
            if (!skip) {
                listener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
