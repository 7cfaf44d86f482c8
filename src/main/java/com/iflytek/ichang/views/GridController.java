package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

/**
 * {@link ListController} of a grid, made by {@link ListHelper#bindGrid} and for plain grids. A grid
 * with header and footer rows shows the footer under its items; a plain grid has no footer, so
 * the state shows only through the controller's calls.
 */
public class GridController extends ListController {

    GridController(AbsListView gridView, ListAdapter adapter) {
        super(gridView, adapter);
    }

    @Override
    protected void attachView(AbsListView listView, View footer) {
        if (listView instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) listView).c(footer);
        }
    }
}
