/*
 * Shows works covers in rows, each row a list of WorksInfo, in a pull-to-refresh list that asks
 * for 15 items per request. The addressType, mvTag and countUrlType values come from the arguments
 * or from setTagArguments, and loadData uses them to choose which list API to ask. When the host
 * is a HostTagActivity, a tag header is added above the list and filled by showTagHeader once its
 * stub exists. initData binds a ListController and then loads at once. loadData skips while a load
 * runs or while loadEnabled is false, and every answer goes to one shared callback.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.ichang.activity.HostTagActivity;
import com.iflytek.ichang.activity.RecommendCoverActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.RecommendTagContent;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.WorksCoverRowItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.PullToRefreshSpecialListView;
import com.iflytek.ichang.views.TagHeaderView;
import com.iflytek.ichang.views.TouchListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 封面列表Fragment
 *
 */
public class CoverListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    TouchListView listView;
	ItemAdapter adapter;
    List<List<WorksInfo>> rows;// 列表内容
    PullToRefreshSpecialListView refreshList;
    ListController loader;
    int page = 1;
    /**
     * Checked on every loadData call; while it is false, no request is sent.
     */
    public boolean loadEnabled = true;
    private String addressType;
    private String mvTag;
    private String countUrlType;
    private ViewStub headerStub;
    private View headerHint;
    /**
     * Kept so that initData can apply a tag that was passed in before the header stub existed.
     */
    private RecommendTagContent tagContent;
	int listOffset = 0;
	int listPosition = 0;
	TagHeaderView headerView;
	
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_cover_list;
    }
        
    @Override
    protected final void initViews() {
        // The arguments may be absent, in which case the three fields keep any values
        // setTagArguments already put in them.
        Bundle b = getArguments();
        if(b!=null){
        	addressType = b.getString("addressType");
        	mvTag = b.getString("mvTag");
        	countUrlType = b.getString("countUrlType");
        }
    }
    /**
     * Can be called before or after the arguments exist: the values go both into the arguments,
     * which initViews reads, and into the fields that loadData uses.
     */
    public final void setTagArguments(String addressType,String mvTag,String countUrlType) {
    	Bundle b = new Bundle();
    	b.putString("addressType", addressType);
    	b.putString("mvTag", mvTag);
    	b.putString("countUrlType", countUrlType);
    	// An added fragment takes no new arguments: they go into its own, and into the fields initData read.
    	if (getArguments() == null) {
    		setArguments(b);
    	} else {
    		getArguments().putAll(b);
    	}
    	this.addressType = addressType;
    	this.mvTag = mvTag;
    	this.countUrlType = countUrlType;
    }
    public final void setCountUrlType(String countUrlType) {
    	this.countUrlType = countUrlType;
    }
    public final void showTagHeader(RecommendTagContent tag){
    	this.tagContent = tag;
    	// Without a stub (the host is not the tag activity, or initData has not run yet) only the
    	// tag is stored; initData calls this method again after it creates the stub.
    	if(headerStub != null && tag != null){
	    	View headerView = headerStub.inflate();
	    	headerView.findViewById(R.id.tag_header_mv_num).setVisibility(View.INVISIBLE);
	    	headerView.findViewById(R.id.tag_header_flower).setVisibility(View.INVISIBLE);
	    	headerView.findViewById(R.id.tag_header_flower_txt).setVisibility(View.INVISIBLE);
	    	headerView.findViewById(R.id.tag_header_songer_num).setVisibility(View.INVISIBLE);
	    	// The songer_num view, just hidden above, is reused to show the tag description, or
	    	// removed from the layout with GONE when the description is empty.
	    	TextView tag_header_songer_num = (TextView) headerView.findViewById(R.id.tag_header_songer_num);
	    	if(StringUtils.isNotEmpty(tag.desc)){
	    		tag_header_songer_num.setText(tag.desc);
	    		tag_header_songer_num.setVisibility(View.VISIBLE);
	    	}else{
	    		tag_header_songer_num.setVisibility(View.GONE);
	    	}
    	}
    }
    @Override
    protected final void initData() {
        rows = new ArrayList<>();
        refreshList = (PullToRefreshSpecialListView)findView(R.id.fragment_hot_chorlis_pullrefreshlistview);
        refreshList.a(new CoverListPullRefreshListener(this));
        refreshList.a(new CoverListScrollListener(this));
        listView = (TouchListView) refreshList.getRefreshableView();
        adapter = new ItemAdapter(getHostContext(), rows);
        adapter.registerItem(WorksCoverRowItem.class);
        // Only the tag host activity gets the header and the over-scroll handler; a non-null
        // headerView also makes loadData set the list's loading flag.
        if(getHostActivity() instanceof HostTagActivity){
        	listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        	headerView = new TagHeaderView(getHostActivity());
        	headerHint = headerView.findViewById(R.id.host_tag_head_hint);
        	headerHint.setVisibility(View.INVISIBLE);
        	headerStub = (ViewStub) headerView.findViewById(R.id.tag_header_stub);
        	headerView.findViewById(R.id.host_tag_list_progress).setVisibility(View.INVISIBLE);
        	showTagHeader(tagContent);
        	// The header is passed as not selectable, and it is added before setAdapter below, the
        	// order that older ListView versions require.
        	listView.addHeaderView(headerView, null, false);
        	listView.setOverScrollHandler(new CoverListOverScrollHandler(this));
        }
        loader = new ListHelper(new CoverListLoadListener(this)).bind(listView , adapter);
        loader.setOnFooterClickListener(new CoverListRetryClick(this));
        listView.setAdapter(adapter);
        
        // The first page is requested as soon as the data is set up, as a non-refresh load.
        loadData(false);
    }

    public final void restoreScroll(int position, int top) {
		// Only position 0 is restored; any other position leaves the list where it is.
		if (position == 0 && listView != null) {
			listView.setSelectionFromTop(position, top);
		}
	}
    /**
     * One callback instance serves every request from this fragment.
     */
    private ImmediateResultCallback responseCallback = new CoverListResultCallback(this);

    public final void showLoadComplete() {
        if (loader != null) {
            loader.notifyLoadState(LoadState.complete);
        }
    }
    
    public final void loadData(boolean isPullToRefresh){
    	if(loader != null){
    		// A pull-to-refresh is dropped too while a load runs, and page keeps its value.
    		if(loader.isLoading()){
    			return;
    		}
			if(isPullToRefresh){
				page = 1;
			}
    		// The load state is set only when a request is sent: a list held back (the tag page's
    		// host list until tagDetail answers) is not left loading, so its later load runs.
	    	if(loadEnabled){
	    		loader.setLoadState(LoadState.load);
				refreshList.b(false);
				if(headerView != null){
					listView.setLoading(true);
				}
			    // addressType selects the request: RecommendCoverActivity's class name asks for
			    // recommended MVs, "host_tag_type" asks for the tag's MVs by popularity, and
			    // "new_tag_type" asks for them by creation time; any other value sends nothing.
			    if(RecommendCoverActivity.class.getName().equals(addressType)){
			        ApiRequest request = new ApiRequest("listRecommendMV");
			        request.putInt("limit", 15);
			        request.putInt("page", page);
			        // Only page 1 is encrypted.
			        request.setEncrypted(page ==1|| false);
			        HttpRequestManager.sendRequest(getHostContext(), request, isPullToRefresh, responseCallback);
			    } else if ("host_tag_type".equals(addressType)){
			    	requestMvList(false, isPullToRefresh);
			    }else if("new_tag_type".equals(addressType)){
			    	requestMvList(true, isPullToRefresh);
			    }
	    	}
    	}
    }
    
	private void requestMvList(boolean isNew, boolean isPullToRefresh){
		ApiRequest request = new ApiRequest("listMV");
		// countUrlType only affects the popular list. For example, isNew false with "listHotTagMV"
		// sends listHotTagMV ordered by "pop", while isNew true always sends listMV ordered by
		// "createAt"; a null or unknown value keeps listMV.
		if(!isNew && countUrlType != null){
			if("listHotTagMV".equals(countUrlType)){
				request = new ApiRequest("listHotTagMV");
			} else if ("listRecommendTagMV".equals(countUrlType)){
				request = new ApiRequest("listRecommendTagMV");
			}
		}
        request.putInt("limit", 15);
        request.putInt("page", page);
        request.putString("tag", mvTag);
        request.putString("order", isNew?"createAt":"pop");
        // As with the recommend request, only the first page goes encrypted.
        request.setEncrypted(page == 1);
        HttpRequestManager.sendRequest(getHostContext(), request, isPullToRefresh, responseCallback);
	}
    
    @Override
    protected final void initListeners() {
    	listView.setOnItemClickListener(this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
