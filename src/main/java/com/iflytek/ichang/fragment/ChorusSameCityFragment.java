/*
 * Shows same-city chorus songs, 20 per page, for the city in the user's stored address, in a
 * pull-to-refresh list with a hint view for empty or error states. newInstance puts the display
 * mode in the arguments. It is read on create and again in initData, then passed to the adapter
 * with SameCitySongRankItem. initData binds a ListController to the list view that initViews sets
 * up, and onResume starts the first load when the list is empty. loadData sends each request, and
 * the result callback is told whether it was a refresh.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.SameCitySongRankItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 合唱-同城页面
 *
 */
public class ChorusSameCityFragment extends BaseFragment {
	ListController loader = null;
    PullToRefreshListView refreshListView;
    private ListView listView;
	ItemAdapter adapter;
    List<Object> items;// 列表内容
    BaseHintView hintView;
    private m<ListView> refreshListener;
    private int mode = 32768;
    /**
     * Has no initial value, so it is 0 until the first refresh load sets it to 1; the first load
     * that onResume starts is such a refresh.
     */
    int page;
    /**
     * Builds the fragment with the mode in its arguments; for example, newInstance(5) gives a
     * "mode" of 5 when onCreateFragment and initData read them.
     */
    public static ChorusSameCityFragment newInstance(int mode) {
        ChorusSameCityFragment fragment = new ChorusSameCityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", mode);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected final void onCreateFragment(Bundle savedInstanceState) {
        super.onCreateFragment(savedInstanceState);
        if(getArguments()!=null){
            if(getArguments().containsKey("mode")){
                // The default here matches the field's own, so a missing key and a missing bundle
                // give the same mode.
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
        adapter.registerItem(SameCitySongRankItem.class,mode);
        // The ListHelper is not kept: only the ListController it binds is stored, and loadData
        // relies on that controller.
        loader = new ListHelper(new ChorusSameCityLoadListener(this)).bind(listView , adapter);
        loader.setOnFooterClickListener(new ChorusSameCityRetryClick(this));
        listView.setAdapter(adapter);
    }
    
	@Override
	protected final void initListeners() {
		// Built on the first call and reused if initListeners runs again.
		refreshListView.setOnRefreshListener(refreshListener == null ? (refreshListener = new ChorusSameCityPullRefreshListener(this)) : refreshListener);
		hintView.setOnRefreshClickListener(new ChorusSameCityRefreshClick(this));
	}

    @Override
    public void onResume() {
        super.onResume();
        if (items.size() == 0) {
        	loadData(true);
        }
    }
    
    void loadData(boolean isPullToRefresh){
    	hintView.setHintState(HintState.GONE);
    	// A running load blocks further page requests unless this is a pull-to-refresh load, so a
    	// first load or refresh still goes out.
    	if(!loader.isLoading() || isPullToRefresh){
	    	if(isPullToRefresh){
				page = 1;
			}
			loader.setLoadState(LoadState.load);
	        ApiRequest req = new ApiRequest(ApiUrls.rankCityChorusSongListApi);
	        req.putInt("page", page);
	        req.putInt("limit", 20);
	        // The city is read from the stored address at send time, so a change to it applies
	        // from the next request.
	        req.putString("city",UserAddress.getMyAddress().city);
	        // Refresh loads, which always ask for page 1, are encrypted; later pages are not.
	        req.setEncrypted(isPullToRefresh);
	        HttpRequestManager.sendRequest(getHostContext(), req, new ChorusSameCityResultCallback(this,isPullToRefresh));
    	}
    }
}
