/** Stand-in for the handmark Android-PullToRefresh library's PullToRefreshAdapterViewBase. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh around a list or grid: ready to pull when scrolled to its first or last row,
 * with an empty view shown in the list's place while its adapter is empty.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    private View emptyView;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /** setEmptyView: shown in the list's place while the adapter is empty; null removes it. */
    public final void a(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            wrapper.removeView(emptyView);
        }
        if (newEmptyView != null) {
            newEmptyView.setClickable(true);
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        emptyView = newEmptyView;
        a.setEmptyView(newEmptyView);
    }

    /** setEmptyView. */
    public final void setEmptyView(View newEmptyView) {
        a(newEmptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = a.getAdapter();
        if (adapter == null || adapter.isEmpty() || a.getChildCount() == 0) {
            return true;
        }
        return a.getFirstVisiblePosition() == 0 && a.getChildAt(0).getTop() >= a.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = a.getAdapter();
        if (adapter == null || adapter.isEmpty() || a.getChildCount() == 0) {
            return true;
        }
        View last = a.getChildAt(a.getChildCount() - 1);
        return a.getLastVisiblePosition() == a.getCount() - 1
                && last.getBottom() <= a.getHeight() - a.getPaddingBottom();
    }
}
