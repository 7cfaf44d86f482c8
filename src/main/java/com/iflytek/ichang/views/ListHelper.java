package com.iflytek.ichang.views;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;

/**
 * Builds the {@link ListController} of a paged list or grid: the footer that shows the load
 * state, and the scroll watch that asks for the next page. The caller sets the adapter on the
 * list itself. The several names callers use (attach, bind, build, create, ...) all do the same.
 */
public class ListHelper {

    private final ActionListener actionListener;
    private final LoadStateDrawer drawer;

    /** @param actionListener fetches the next page; may be null */
    public ListHelper(ActionListener actionListener) {
        this.actionListener = actionListener;
        this.drawer = null;
    }

    /** @param drawer picture and text for a list without data */
    public ListHelper(LoadStateDrawer drawer) {
        this.actionListener = null;
        this.drawer = drawer;
    }

    /**
     * Makes the controller for the list: a {@link GridHeaderFooterAdapter} for a grid with a
     * footer, a {@link GridController} for a plain grid, a {@link ListController} otherwise.
     * The result type follows the caller's variable.
     *
     * @param scrollListener also told of the list's scrolling; may be null
     */
    @SuppressWarnings("unchecked")
    public <T extends ListController> T attach(AbsListView listView, ListAdapter adapter,
                                               AbsListView.OnScrollListener scrollListener) {
        ListController controller;
        if (listView instanceof GridViewWithHeaderAndFooter) {
            controller = new GridHeaderFooterAdapter((GridViewWithHeaderAndFooter) listView, (BaseAdapter) adapter);
        } else if (listView instanceof GridView) {
            controller = new GridController(listView, adapter);
        } else {
            controller = new ListController(listView, adapter);
        }
        controller.init(actionListener, drawer, scrollListener);
        return (T) controller;
    }

    public <T extends ListController> T attach(AbsListView listView, ListAdapter adapter) {
        return attach(listView, adapter, null);
    }

    public <T extends ListController> T attachWithScrollListener(AbsListView listView, ListAdapter adapter,
                                                                 AbsListView.OnScrollListener scrollListener) {
        return attach(listView, adapter, scrollListener);
    }

    public <T extends ListController> T bind(AbsListView listView, ListAdapter adapter) {
        return attach(listView, adapter, null);
    }

    public <T extends ListController> T bindList(AbsListView listView, ListAdapter adapter) {
        return attach(listView, adapter, null);
    }

    public <T extends ListController> T attachToList(AbsListView listView, ListAdapter adapter) {
        return attach(listView, adapter, null);
    }

    public <T extends ListController> T attachToGrid(AbsListView listView, ListAdapter adapter) {
        return attach(listView, adapter, null);
    }

    public <T extends ListController> T build(AbsListView listView, ListAdapter adapter) {
        return attach(listView, adapter, null);
    }

    public <T extends ListController> T create(AbsListView listView, ListAdapter adapter) {
        return attach(listView, adapter, null);
    }

    public <T extends ListController> T a(AbsListView listView, ListAdapter adapter) {
        return attach(listView, adapter, null);
    }

    /** Controller of a grid, as a {@link GridController} whatever the grid kind. */
    public GridController bindGrid(AbsListView gridView, ListAdapter adapter) {
        GridController controller = new GridController(gridView, adapter);
        controller.init(actionListener, drawer, null);
        return controller;
    }
}
