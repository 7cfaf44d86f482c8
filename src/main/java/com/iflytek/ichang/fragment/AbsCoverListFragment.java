package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.WorksCoverRowItem;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of work covers, three to a row, with pull-to-refresh and an empty hint. Subclasses
 * send the page request and name the empty hint's picture, text and button text.
 */
public abstract class AbsCoverListFragment extends BaseFragment {
    /** Picture, text and button text of the empty hint; 0 leaves that part out. */
    protected int emptyImageResId;
    protected int emptyTextResId;
    protected int emptyHintResId;

    PullToRefreshListView refreshList;
    ListView listView;
    BaseHintView hintView;
    ItemAdapter adapter;
    ListController loader;
    final List<WorksInfo> works = new ArrayList<WorksInfo>();
    final List<List<WorksInfo>> rows = new ArrayList<List<WorksInfo>>();
    int page = 1;

    /**
     * Sends the request for one page; the reply goes to callback.
     */
    protected abstract void requestPage(int page, ImmediateResultCallback callback);

    /**
     * Sets emptyImageResId, emptyTextResId and emptyHintResId.
     */
    protected abstract void setResourceIds();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_covers_list;
    }

    @Override
    protected void initViews() {
        refreshList = findView(R.id.refresh_list);
        listView = refreshList.getRefreshableView();
        hintView = findView(R.id.hintView);
    }

    @Override
    protected void initData() {
        setResourceIds();
        adapter = new ItemAdapter(getHostContext(), rows);
        adapter.registerItem(WorksCoverRowItem.class);
        loader = new ListHelper(new ActionListener() {
            @Override
            public void onAction() {
                loadData(false);
            }
        }).bind(listView, adapter);
        listView.setAdapter(adapter);
        loadData(true);
    }

    @Override
    protected void initListeners() {
        refreshList.a(new com.handmark.pulltorefresh.library.m<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        };
        hintView.setOnRetryClickListener(reload);
        hintView.actionButton.setOnClickListener(reload);
        loader.setOnFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });
    }

    /**
     * Asks for the first page (refresh) or the next one; ignored while a page is loading.
     */
    final void loadData(final boolean refresh) {
        if (loader.isLoading()) {
            return;
        }
        if (refresh) {
            page = 1;
        }
        loader.setLoadState(LoadState.load);
        requestPage(page, new ImmediateResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                onPageResult(refresh, error, response);
            }
        });
    }

    private void onPageResult(boolean refresh, VolleyError error, ApiResponse response) {
        refreshList.o();
        if (error == null && response.result.isSuccess()) {
            List<WorksInfo> list = response.result.getListBody(WorksInfo.class);
            if (refresh) {
                works.clear();
            }
            works.addAll(list);
            page++;
            regroup();
            loader.update(!list.isEmpty(), page, works.size(), null);
        } else if (error == null && response.result.isNotData()) {
            if (refresh) {
                works.clear();
                regroup();
            }
            loader.update(false, page, works.size(), null);
        } else {
            loader.setLoadState(LoadState.error);
            if (works.isEmpty()) {
                hintView.setState(HintState.NO_NETWORK);
            }
            return;
        }
        if (works.isEmpty()) {
            hintView.showHint(emptyImageResId, emptyTextResId == 0 ? null : getString(emptyTextResId));
            if (emptyHintResId != 0) {
                hintView.actionButton.setText(emptyHintResId);
                hintView.actionButton.setVisibility(View.VISIBLE);
            }
        } else {
            hintView.setState(HintState.GONE);
        }
    }

    /** Puts the works into rows of three. */
    private void regroup() {
        rows.clear();
        for (int i = 0; i < works.size(); i += 3) {
            rows.add(new ArrayList<WorksInfo>(works.subList(i, Math.min(i + 3, works.size()))));
        }
        adapter.notifyDataSetChanged();
    }
}
