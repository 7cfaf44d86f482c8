/*
 * Shows a pull-to-refresh list of recommended topic tags, fetched page by page with the user's
 * coordinates. initViews and initData build the list, an adapter over the topics list and the list
 * helper. initListeners wires pull, retry and close handling. onResume starts a full reload
 * whenever the list is empty, so both the first load and a return to an empty screen go through
 * loadTopics. loadTopics shares the page counter and load state with the helper and its callbacks.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.TopicTagItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends TitleBaseActivity {


    /** 表头和表尾的帮助类 */
    ListController listController = null;

    /** 页码索引 */
    int page = 1;

    private ListHelper listHelper = null;

    private m<ListView> refreshListener;

    PullToRefreshListView pullToRefresh;

    ItemAdapter adapter;
    BaseHintView hintView;
    List<Object> topics;


	private ListView listView;

	@Override
    protected final int getLayoutResId() {
        return R.layout.activity_topic_list;
    }

    @Override
    protected final void initViews() {
        pullToRefresh = findViewByIdTyped(R.id.listView);
		listView = pullToRefresh.getRefreshableView();
        hintView = findViewByIdTyped(R.id.hintView);
        hintView.setBackgroundColor(getResources().getColor(R.color.ptr_activity_background));
    }

    @Override
    protected final void initData() {
        setTitleText("热门话题");
        topics = new ArrayList<Object>();
        adapter = new ItemAdapter(this, topics);
        adapter.registerItem(R.layout.item_topic_tag, TopicTagItem.class);

        listHelper = new ListHelper(new TopicReloadListener(this));
        listController = listHelper.attachToList(listView, adapter);
        listController.setOnRetryClickListener(new TopicRetryClickListener(this));
		listView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        // The pull listener is created once and reused if listeners are wired again.
        pullToRefresh.a(refreshListener == null ? (refreshListener = new TopicPullListener(this)) : refreshListener);
        hintView.setOnRetryListener(new TopicRefreshClickListener(this));
        backButton.setOnClickListener(new TopicCloseClickListener(this));


    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 重载,自动刷新
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so this is where the initial load happens.
        if (topics.size() == 0) {
            loadTopics(true);
        }
    }

    /** Loads from page 1 when reset, else the next page. */
    static void access$1800(TopicListActivity activity, boolean reset) {
        activity.loadTopics(reset);
    }

    private void loadTopics(boolean showProgress) {
        hintView.setState(HintState.GONE);
        // A load in flight blocks a new one, except on page 1. showProgress resets to page 1, is
        // passed to the callback and decides whether the request is encrypted.
        if (!listController.isLoading() || page == 1) {
            if (showProgress) {
                page = 1;
            }
            listController.setLoadState(LoadState.load);
            ApiRequest request = new ApiRequest("listRecommendTag");
            request.putInt("page", page);
            request.putDouble("lng", UserAddress.getMyAddress().longitude);
            request.putDouble("lat", UserAddress.getMyAddress().latitude);
            // lng and lat are put into the request and also registered as excluded keys on it.
            request.addExcludedKey("lng");
            request.addExcludedKey("lat");
            request.setEncrypted(showProgress);
            HttpRequestManager.sendRequest(this, request, new TopicListCallback(this, showProgress));
        }
    }

}
