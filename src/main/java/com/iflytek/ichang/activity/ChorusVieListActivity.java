package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.RankingWorksItem;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Chorus ranking ("合唱争霸"): chorus works by popularity, 20 a page. A pull reloads from page 1;
 * retry and the refresh tap ask again for the page not loaded yet.
 */
public class ChorusVieListActivity extends TitleBaseActivity {

    static final int PAGE_SIZE = 20;

    PullToRefreshListView pullRefreshView;
    private ListView listView;
    ItemAdapter adapter;
    ListController loader;
    List<WorksInfo> worksList = new ArrayList<WorksInfo>();
    /** The next page to ask for, from 1. */
    int page = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ChorusVieListActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chorus_vie_list;
    }

    @Override
    protected void initViews() {
        setTitleText("合唱争霸");
        pullRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        listView = pullRefreshView.getRefreshableView();
    }

    @Override
    protected void initData() {
        adapter = new ItemAdapter(this, worksList);
        adapter.registerItem(RankingWorksItem.class);
        loader = new ListHelper(new RetryListener(this)).attach(listView, adapter);
        loader.setRetryListener(new RefreshClickListener(this));
        listView.setAdapter(adapter);
        loadWorks(true);
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new BackClickListener(this));
        pullRefreshView.a(new PullRefreshListener(this));
        listView.setOnItemClickListener(new WorksItemClickListener(this));
    }

    /** @param refresh true starts again from page 1 */
    final void loadWorks(boolean refresh) {
        if (refresh) {
            page = 1;
        }
        if (worksList.isEmpty()) {
            loader.setLoadState(LoadState.load);
        }
        ApiRequest request = new ApiRequest(ApiUrls.rankChorusListApi);
        request.putInt("page", page);
        request.putInt("limit", PAGE_SIZE);
        request.setEncrypted(page == 1);
        HttpRequestManager.sendRequest(context, request, new WorksListCallback(this));
    }
}
