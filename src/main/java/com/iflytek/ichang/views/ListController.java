package com.iflytek.ichang.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ihou.chang.R;

/**
 * Load state of a paged list, shown in a footer under the list: a spinner while a page loads, a
 * retry line after an error, a "more" line while pages remain, the no-data text for an empty
 * list. Scrolling to the end while pages remain asks for the next page. Made by {@link ListHelper}.
 * Callers set the state under several names (setState, setLoadState, update, onPageLoaded, ...);
 * they all come down to {@link #setState(LoadState, String)} and {@link #update}.
 */
public class ListController implements AbsListView.OnScrollListener, View.OnClickListener {

    /** Told when a page is wanted, on refresh and after each page result. */
    public interface Listener {
        void onLoadMore();

        void onRefresh();

        void onLoaded();
    }

    final AbsListView listView;
    final View footer;
    final ProgressBar progressView;
    final TextView hintView;
    final ListAdapter adapter;
    private LoadStateDrawer drawer;
    private AbsListView.OnScrollListener scrollListener;
    private ActionListener actionListener;
    private View.OnClickListener footerClickListener;
    private Listener listener;
    private LoadState state = LoadState.none;
    /** Whether the last result said more pages exist. */
    private boolean hasMore;
    /** A page was asked for and no state has been set since. */
    private boolean requested;

    /**
     * Adds the footer to the list (see {@link #attachView}) and watches its scrolling.
     *
     * @param adapter the list's adapter, read to tell an empty list
     */
    protected ListController(AbsListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
        footer = LayoutInflater.from(listView.getContext()).inflate(R.layout.listview_footer, null);
        progressView = (ProgressBar) footer.findViewById(R.id.footer_progress);
        hintView = (TextView) footer.findViewById(R.id.footer_hint);
        footer.setOnClickListener(this);
        attachView(listView, footer);
        listView.setOnScrollListener(this);
        show(LoadState.none, null);
    }

    /** Set by {@link ListHelper}: who fetches pages, the no-data look, who else hears scrolling. */
    final void init(ActionListener actionListener, LoadStateDrawer drawer, AbsListView.OnScrollListener scrollListener) {
        this.actionListener = actionListener;
        this.drawer = drawer;
        this.scrollListener = scrollListener;
    }

    /** Puts the footer under the list; a list kind without footers overrides this. */
    protected void attachView(AbsListView listView, View footer) {
        if (listView instanceof ListView) {
            ((ListView) listView).addFooterView(footer, null, false);
        }
    }

    /** The pull-to-refresh view holding the list, or null; its refresh ends with each page result. */
    protected PullToRefreshAdapterViewBase<?> getPullToRefreshView() {
        ViewParent parent = listView.getParent();
        while (parent != null && !(parent instanceof PullToRefreshAdapterViewBase)) {
            parent = parent.getParent();
        }
        return (PullToRefreshAdapterViewBase<?>) parent;
    }

    public final LoadState getState() {
        return state;
    }

    public final boolean isLoading() {
        return state == LoadState.load;
    }

    public final boolean d() {
        return isLoading();
    }

    public final TextView getHintView() {
        return hintView;
    }

    /** Sets the state with the footer's own text for it. */
    public final void setState(LoadState newState) {
        setState(newState, null);
    }

    /** Sets the state; a non-null text replaces the footer's own text for it. */
    public final void setState(LoadState newState, String text) {
        if (newState == LoadState.complete || newState == LoadState.allLoaded
                || newState == LoadState.empty || newState == LoadState.notdata) {
            hasMore = false;
        }
        show(newState, text);
    }

    public final void setLoadState(LoadState newState) {
        setState(newState, null);
    }

    public final void setLoadState(LoadState newState, String text) {
        setState(newState, text);
    }

    public final void setLoadStateText(LoadState newState, String text) {
        setState(newState, text);
    }

    public final void showState(LoadState newState, String text) {
        setState(newState, text);
    }

    public final void notifyLoadState(LoadState newState) {
        setState(newState, null);
    }

    public final void updateState(LoadState newState) {
        setState(newState, null);
    }

    public final void a(LoadState newState) {
        setState(newState, null);
    }

    /**
     * Records a page result.
     *
     * @param more      whether more pages exist
     * @param page      the page just loaded (1 is the first)
     * @param count     items in the list now
     * @param emptyText text when the list is empty; null for the drawer's or the footer's own
     */
    public final void update(boolean more, int page, int count, String emptyText) {
        hasMore = more && count > 0;
        if (count == 0) {
            show(LoadState.empty, emptyText);
        } else if (hasMore) {
            show(LoadState.hint, null);
        } else {
            show(LoadState.complete, null);
        }
        pageDone();
    }

    /** Ends a pull-to-refresh and tells the listener a page came. */
    private void pageDone() {
        PullToRefreshAdapterViewBase<?> refreshView = getPullToRefreshView();
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public final void updateState(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void updatePage(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void updatePageState(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void onPageLoaded(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void onLoadFinished(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void finishLoad(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void onLoadFinished(boolean more, int page, int count) {
        update(more, page, count, null);
    }

    public final void onLoadComplete(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void onLoaded(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void setLoadResult(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void setState(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void showLoaded(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    public final void a(boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
    }

    /**
     * Page result where a full page holds pageSize items: more pages exist only when the result
     * says so and every page so far was full.
     */
    public final void onPageLoaded(int pageSize, boolean more, int page, int count, String emptyText) {
        update(more && count >= page * pageSize, page, count, emptyText);
    }

    /** Page result whose empty state shows the given picture (0 for the drawer's or none). */
    public final void setPageState(int pageSize, boolean more, int page, int count, String emptyText) {
        onPageLoaded(pageSize, more, page, count, emptyText);
    }

    public final void onLoadFinishedWithHint(int imageResId, boolean more, int page, int count, String emptyText) {
        update(more, page, count, emptyText);
        if (count == 0 && imageResId != 0) {
            hintView.setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
        }
    }

    public final void showEmpty(int imageResId, boolean more, int page, int count, String emptyText) {
        onLoadFinishedWithHint(imageResId, more, page, count, emptyText);
    }

    /** Result of a load that says only whether more pages exist. */
    public final void onLoaded(boolean more) {
        hasMore = more;
        show(more ? LoadState.hint : LoadState.complete, null);
        pageDone();
    }

    public final void noMore() {
        setState(LoadState.complete, null);
    }

    public final void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** Listener for taps on the footer (retry, more); replaces the page request on those taps. */
    public final void setOnFooterClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setActionListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setFooterClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setOnRefreshClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setOnRetryClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setOnRetryListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setReloadListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setRetryClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setRetryListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setRefreshListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setStateCallback(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setCallback(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setOnClickListener(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void a(View.OnClickListener listener) {
        footerClickListener = listener;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Taps on list rows go to the listener with the row's view. */
    public final void setItemClickListener(final View.OnClickListener listener) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onClick(view);
            }
        });
    }

    /** Taps on list rows go to the callback with the row's position and item. */
    public final void setItemClickListener(final ItemClickCallback callback) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onClickItem(view, position, parent.getItemAtPosition(position));
            }
        });
    }

    private void show(LoadState newState, String text) {
        state = newState;
        requested = false;
        progressView.setVisibility(newState == LoadState.load ? View.VISIBLE : View.GONE);
        hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String line = text;
        switch (newState) {
            case load:
                line = text != null ? text : "正在加载...";
                break;
            case error:
                line = text != null ? text : "加载失败，点击重试";
                break;
            case complete:
            case allLoaded:
                if (text == null && adapter != null && adapter.isEmpty()) {
                    line = noContentLine();
                }
                break;
            case empty:
            case notdata:
                if (text == null) {
                    line = noContentLine();
                }
                break;
            case hint:
                if (text == null && hasMore) {
                    line = "点击加载更多";
                }
                break;
            default:
                break;
        }
        hintView.setText(line);
        hintView.setVisibility(line == null || line.length() == 0 ? View.GONE : View.VISIBLE);
        boolean visible = newState == LoadState.load || hintView.getVisibility() == View.VISIBLE;
        footer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The drawer's no-data text and picture, or a plain no-data text. */
    private String noContentLine() {
        if (drawer == null) {
            return "暂无数据";
        }
        hintView.setCompoundDrawablesWithIntrinsicBounds(0, drawer.getNoContentImageResId(), 0, 0);
        return drawer.getNoContentMessage();
    }

    /** Asks for the next page unless one is loading. */
    private void requestMore() {
        if (state == LoadState.load) {
            return;
        }
        requested = true;
        if (listener != null) {
            listener.onLoadMore();
        } else if (actionListener != null) {
            actionListener.onAction();
        }
    }

    @Override
    public void onClick(View v) {
        if (state != LoadState.error && !(state == LoadState.hint && hasMore)) {
            return;
        }
        if (footerClickListener != null) {
            footerClickListener.onClick(v);
        } else {
            requestMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (hasMore && !requested && state == LoadState.hint && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            requestMore();
        }
    }
}
