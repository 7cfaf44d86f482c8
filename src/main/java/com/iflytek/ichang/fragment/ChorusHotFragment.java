/*
 * Shows a paged list of hot chorus songs from the hotChorusListApi, 20 per page, in a
 * pull-to-refresh list with a hint view for empty or error states. The "mode" argument is read on
 * create and again in initData, then handed to the adapter when SongRankItem is registered.
 * initData needs the list view that initViews sets, and binds a ListController to it and the
 * adapter. onResume starts the first load while the list is empty. Every load goes through
 * loadData, and the result callback is told whether it was a refresh.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.SongRankItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class ChorusHotFragment extends BaseFragment {
	ListController loader = null;
    PullToRefreshListView refreshListView;
    private ListView listView;
	ItemAdapter adapter;
    List<Object> items;// 列表内容
    BaseHintView hintView;
    private ListHelper pagingHelper = null;
    private m<ListView> refreshListener;
    /**
     * Used when no "mode" argument is given, and passed unchanged to the adapter's item
     * registration.
     */
    private int mode = 32768;
    /**
     * Page number sent with each request; a pull-to-refresh load resets it to 1.
     */
    int page = 1;

    @Override
    protected final void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        if(getArguments()!=null){
            if(getArguments().containsKey("mode")){
                mode = getArguments().getInt("mode", 32768);
            }
        }
    }
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_hot_chorlis;
    }
    @Override
    protected final void initViews() {
        refreshListView = (PullToRefreshListView) findView(R.id.fragment_hot_chorlis_pullrefreshlistview);
        listView = refreshListView.getRefreshableView();
        hintView = (BaseHintView) findView(R.id.fragment_hot_chorlis_hintview);
        hintView.setBackgroundColor(getResources().getColor(R.color.cloud_bg));
    }

    @Override
    protected final void initData() {
        if(getArguments()!=null){
            if(getArguments().containsKey("mode")){
                mode = getArguments().getInt("mode", 32768);
            }
        }
        items = new ArrayList<>();
        adapter = new ItemAdapter(getHostContext(), items);
        adapter.registerItem(SongRankItem.class,mode);
        pagingHelper = new ListHelper(new ChorusHotLoadListener(this));
        loader = pagingHelper.bind(listView , adapter);
        loader.setOnFooterClickListener(new ChorusHotLoadMoreClickListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        // The listener is built on the first call and kept, so a later call to initListeners
        // reuses the same instance.
        refreshListView.setOnRefreshListener(refreshListener == null ? (refreshListener = new ChorusHotPullRefreshListener(this)) : refreshListener);
        hintView.setOnRefreshClickListener(new ChorusHotRefreshClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means nothing has been shown yet, so resuming triggers a refresh load; a
        // list that already has content is left as it is.
        if (items.size() == 0) {
        	loadData(true);
        }
    }
    
    void loadData(boolean isPullToRefresh){
    	// The hint is hidden before the busy check, so it is cleared even when no request goes
    	// out.
    	hintView.setHintState(HintState.GONE);
		// A running load blocks further page requests unless this is a pull-to-refresh load, so a
		// first load or refresh still goes out.
		if(!loader.isLoading() || isPullToRefresh){
	    	if(isPullToRefresh){
				page = 1;
			}
			loader.setLoadState(LoadState.load);
	        ApiRequest req = new ApiRequest(ApiUrls.hotChorusListApi);
	        req.putInt("page", page);
	        req.putInt("limit", 20);
	        // Only refresh loads, which always ask for page 1, are sent encrypted; later pages go
	        // in plain form.
	        req.setEncrypted(isPullToRefresh);
	        HttpRequestManager.sendRequest(getHostContext(), req, new ChorusHotResultCallback(this,isPullToRefresh));
    	}
    }
}
