package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Page loading for a grid inside a pull-to-refresh wrapper: the subclass says how the footer is
 * added to its grid kind and which wrapper ends its refresh with each page result.
 */
public abstract class PullToRefreshGridAdapter extends GridController {

    protected PullToRefreshGridAdapter(AbsListView gridView, BaseAdapter adapter) {
        super(gridView, adapter);
    }

    @Override
    protected abstract void attachView(AbsListView listView, View footer);

    @Override
    protected abstract PullToRefreshAdapterViewBase<?> getPullToRefreshView();
}
