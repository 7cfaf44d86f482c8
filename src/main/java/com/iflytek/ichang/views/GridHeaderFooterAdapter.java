/*
 * PullToRefreshGridAdapter for a GridViewWithHeaderAndFooter. attachView stores the given list
 * view as the grid and passes the adapter view to its c method. getPullToRefreshView returns the
 * grid's a() result when the grid is an a_2, and null otherwise.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

public final class GridHeaderFooterAdapter extends PullToRefreshGridAdapter {

    private GridViewWithHeaderAndFooter gridView;

    public GridHeaderFooterAdapter(GridViewWithHeaderAndFooter gridView, BaseAdapter adapter) {
        super(gridView, adapter);

        this.gridView = gridView;
    }

    @Override
    protected final void attachView(AbsListView listView, View adapter) {
        // The list view passed here replaces the grid from the constructor, so it must be a
        // GridViewWithHeaderAndFooter or the cast fails.
        gridView = (GridViewWithHeaderAndFooter) listView;
        gridView.c(adapter);
    }

    @Override
    protected final PullToRefreshAdapterViewBase<?> getPullToRefreshView() {
        return gridView instanceof com.handmark.pulltorefresh.library.internal.a_2
                ? ((com.handmark.pulltorefresh.library.internal.a_2) gridView).a() : null;
    }
}
