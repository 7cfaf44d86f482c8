/*
 * Lists song columns ten per page in a pull-to-refresh list, reusing one error/empty layout for
 * both failures and empty results. initViews builds the adapter over the columns list, attaches
 * ListHelper and ListController, and sets the pager to complete. initData goes back to page 1 and
 * calls loadColumns, whose reply goes to KtvColumnsCallback. The package-level static helpers take
 * the fragment as a parameter so they can reset paging, close out the pager and swap in the empty
 * or failed view.
 */
package com.iflytek.ichang.fragment.ktv;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.ktv.KtvColumnEntity;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.ktv.KtvColumnItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;
import java.util.List;

public class KtvColumnsFragment extends BaseKtvFragment {
    PullToRefreshListView pullListView = null;
    private ListView listView = null;
    ImageView emptyImage;
    TextView emptyText;
    Button emptyButton;
    ItemAdapter columnAdapter = null;
    protected ListController pageLoader = null;
    public ListHelper loaderController = null;
    List<KtvColumnEntity> columns = new ArrayList<KtvColumnEntity>();
    RelativeLayout emptyLayout;
    /**
     * 1-based page number that loadColumns turns into the request offset.
     */
    int pageIndex = 1;

    /**
     * Returning to page 1 also turns response caching back on at the next loadColumns call.
     */
    static int resetPageIndex(KtvColumnsFragment fragment) {
        fragment.pageIndex = 1;
        return 1;
    }

    static void finishLoading(KtvColumnsFragment fragment, boolean success) {
        if (fragment.pageLoader != null) {
            // Reports the result together with the current page and the adapter's item count,
            // which is 0 if the adapter hasn't been built yet.
            fragment.pageLoader.finishLoad(success, fragment.pageIndex,
                    fragment.columnAdapter == null ? 0 : fragment.columnAdapter.getCount(), null);
        }
    }

    static void showNoColumnsView(KtvColumnsFragment fragment) {
        // This helper and showLoadFailedView share the same net_err views. Each one sets image,
        // text and button visibility, so whichever ran last decides what is shown.
        fragment.emptyImage.setImageResource(R.drawable.ic_empty_column);
        fragment.emptyText.setText("抱歉，暂时没有配置主题歌单");
        fragment.emptyButton.setVisibility(View.GONE);
        fragment.pullListView.a(fragment.emptyLayout);
    }

    /**
     * Same as finishLoading, except success is always false.
     */
    static void stopLoading(KtvColumnsFragment fragment) {
        if (fragment.pageLoader != null) {
            fragment.pageLoader.finishLoad(false, fragment.pageIndex,
                    fragment.columnAdapter == null ? 0 : fragment.columnAdapter.getCount(), null);
        }
    }

    static void showLoadFailedView(KtvColumnsFragment fragment) {
        fragment.emptyImage.setImageResource(R.drawable.ic_load_failed);
        fragment.emptyText.setText(R.string.load_failed_tip);
        fragment.emptyButton.setVisibility(View.VISIBLE);
        // A new retry listener is made on each call. setOnClickListener replaces the previous one
        // instead of adding to it.
        fragment.emptyButton.setOnClickListener(new KtvColumnsRetryClickListener(fragment));
        fragment.pullListView.a(fragment.emptyLayout);
    }

    static void showLoadError(KtvColumnsFragment fragment) {
        if (fragment.pageLoader != null) {
            // Only the pager state changes here; the empty layout is left as it was.
            fragment.pageLoader.setState(LoadState.error);
        }
    }

    public static Fragment newInstance() {
        KtvColumnsFragment fragment = new KtvColumnsFragment();
        // No arguments are given; nothing in this fragment reads them.
        fragment.setArguments((android.os.Bundle) null);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ktv_columns_fragment;
    }

    @Override
    protected final void initViews() {
        pullListView = (PullToRefreshListView) findView(R.id.columnsListView);
        listView = pullListView.i();
        emptyLayout = (RelativeLayout) getInflater().inflate(R.layout.net_err, null);
        emptyImage = (ImageView) emptyLayout.findViewById(R.id.emptyImage);
        emptyText = (TextView) emptyLayout.findViewById(R.id.emptyText);
        emptyButton = (Button) emptyLayout.findViewById(R.id.emptyButton);
        listView.setOnItemClickListener(itemClickListener);
        listView.setSelector(new ColorDrawable(0));
        columnAdapter = new ItemAdapter(getHostContext(), columns);
        columnAdapter.registerItem(KtvColumnItem.class);
        loaderController = new ListHelper(new KtvColumnsListCallback(this));
        pageLoader = loaderController.attach(listView, columnAdapter);
        pageLoader.setListener(new KtvColumnsLoadListener(this));
        listView.setAdapter(columnAdapter);
        // Gives the pager a defined starting state before the first loadColumns call.
        pageLoader.setState(LoadState.complete);
    }

    @Override
    protected final void initListeners() {
        pullListView.a(new KtvColumnsRefreshListener(this));
    }

    @Override
    protected final void initData() {
        pageIndex = 1;
        loadColumns();
    }

    final void loadColumns() {
        // The state change is skipped while the pager is already loading, but the request is sent
        // in either case.
        if (pageLoader != null && !pageLoader.isLoading()) {
            pageLoader.setState(LoadState.load);
        }
        
        ApiRequest request = new ApiRequest("pluginGetColumnByNo", true);
        request.put("programno", 0);
        // Offsets are 1-based with 10 rows per page, so pageIndex 2 gives (2-1)*10+1 = 11.
        request.put("start", (pageIndex - 1) * 10 + 1);
        request.put("count", 10);
        if (1 == pageIndex) {
            // Caching is turned on only for the first-page request.
            request.setCacheEnabled(true);
        }
        HttpRequestManager.sendRequestWithExtra(getHostContext(), request, null, new KtvColumnsCallback(this));
    }

    /**
     * Created at construction, when field initializers run, so it already exists when initViews
     * sets it on the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new KtvColumnsItemClickListener(this);
}
