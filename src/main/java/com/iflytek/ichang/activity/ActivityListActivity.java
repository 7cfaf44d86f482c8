/*
 * Shows a paged, pull-to-refresh list of activities filtered by a mode string ("Default", "Mine",
 * "Local" or "Other") chosen through a dropdown fragment. initData builds the adapter over
 * activityList and a ListHelper page loader, and initListeners posts InitialLoadTask 300 ms later.
 * Both run once, from the base class's first onResume. Every load goes through requestData, which
 * asks for page pageNumber with 10 items and passes the response to an ActivityListCallback bound
 * to this activity. The package-private methods at the end replace or extend activityList and
 * switch between the empty, error and load-more states; currentMode survives recreation through
 * the saved-state bundle.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.ActivityListAdapter;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.fragment.ActDropdownListFragment;
import com.iflytek.ichang.fragment.LoadListener;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends BaseFragmentActivity {
    PullToRefreshListView pullRefreshList;
	private ListView listView;
	
    RelativeLayout emptyLayout;
    
    ImageView emptyIcon;

    TextView emptyText;
    
    Button emptyButton;
    
    ListController pageLoader;
    
	ActivityListAdapter listAdapter;
	
	/**
	 * Changed in place and never reassigned, so the list given to the adapter in initData is the
	 * same one that setActivities and appendActivities fill.
	 */
	List<ActivityInfo> activityList = new ArrayList<ActivityInfo>();
	ActDropdownListFragment dropdownFragment;
	/**
	 * Page number sent with each request; refresh resets it to 1, and only page 1 is sent
	 * encrypted.
	 */
	int pageNumber;
	/**
	 * Logged-in user's id, or -1 when nobody is logged in; sent as "uid" only in "Mine" mode, and
	 * compared in onResume to notice that another user has logged in.
	 */
	int userId;
	
	/**
	 * Mode sent with every request; kept across recreation under the "mCurMode" key.
	 */
	String currentMode = "Default";
	
	public static void start(Context context) {
		Intent intent = new Intent(context, ActivityListActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected final int getLayoutResId() {
		return 2130903244;
	}
	
	@Override
	protected final void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewByIdTyped(2131166232);
		listView = (ListView) pullRefreshList.getRefreshableView();
		emptyLayout = (RelativeLayout) findViewByIdTyped(2131165800);
		emptyIcon = (ImageView) emptyLayout.findViewById(2131166051);
		emptyText = (TextView) emptyLayout.findViewById(2131166053);
		emptyButton = (Button) emptyLayout.findViewById(2131166055);
	}

	@Override
	protected final void initData() {
		// After recreation restoreState has already found the existing fragment by its tag, so
		// this branch adds the dropdown only on a fresh start and never adds a second copy.
		if (dropdownFragment == null) {
			dropdownFragment = new ActDropdownListFragment();
			dropdownFragment.prepare();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(2131165392, dropdownFragment, ActDropdownListFragment.class.getName());
			transaction.show(dropdownFragment);
			transaction.attach(dropdownFragment);
			transaction.commit();
		}
		if (UserManager.getInstance().isLogin()) {
			userId = UserManager.getInstance().getCurUser().getId();
		} else {
			userId = -1;
		}
		listAdapter = new ActivityListAdapter(context, activityList);
		pageLoader = new ListHelper(new LoadMoreCallback(this)).bind(listView, listAdapter);
		pageLoader.setRetryListener(new LoaderRetryListener(this));
		listView.setAdapter(listAdapter);
		if (activityList.size() >= 10) {
			pageLoader.setState(LoadState.complete);
		}
	}

	@Override
	protected final void initListeners() {
		pullRefreshList.a(new ActivityRefreshListener(this));
		pullRefreshList.a(new ListScroller(this));
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
		listView.postDelayed(new InitialLoadTask(this), 300l);
	}
 
   
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(null != outState){
        	outState.putString("mCurMode", currentMode);
        }
    }
    
    @Override
    protected final void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		// The base onCreate calls this only with a non-null bundle, and before initData, which is
		// what lets initData see the recovered fragment.
		if (null != savedInstanceState && savedInstanceState.containsKey("mCurMode")) {
			currentMode = savedInstanceState.getString("mCurMode");
			dropdownFragment = (ActDropdownListFragment) getSupportFragmentManager().findFragmentByTag(ActDropdownListFragment.class.getName());
		}
    }
    
    @Override
    public void onResume() {
    	// In "Mine" mode a user switch reloads with the new uid; for example, userId 5 with user 7
    	// now logged in sets userId to 7 and requests page 1 with uid 7. A logout drops back to
    	// "Default", resets the dropdown and reloads. Other modes only track the current id.
    	if ("Mine".equals(currentMode)) {
    		if (UserManager.getInstance().isLogin()) {
    			int uid = UserManager.getInstance().getCurUser().getId();
	    		if (uid != userId) {
	    			userId = uid;
	    			refresh(false);
	    		}
    		} else {
    			userId = -1;
    			currentMode = "Default";
    			dropdownFragment.resetMode();
    			refresh(false);
    		}
    	} else if (UserManager.getInstance().isLogin()) {
			userId = UserManager.getInstance().getCurUser().getId();
		} else {
			userId = -1;
		}
    	// On the first resume after recreation, refresh can run above before initData has built
    	// the adapter and loader; the null checks in refresh and showLoadingIfEmpty cover that
    	// case.
    	super.onResume();
    }
    
    @Override
    public void onPause() {
    	if (dropdownFragment != null) {
    		dropdownFragment.hideDropdown();
		}
    	super.onPause();
    }
	
	public final LoadListener createLoadListener() {
		return new ActivityLoadListener(this);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back first closes an open dropdown and is consumed if hideDropdown reports it did so.
    	// Menu toggles the dropdown and still passes the key on to super.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (dropdownFragment.hideDropdown()) {
    			return true;
    		}
    	} else if (keyCode == KeyEvent.KEYCODE_MENU) {
        	dropdownFragment.toggleDropdown();
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Reloads only for request code 1 finishing with RESULT_OK (-1) while in "Mine" mode.
    	if (1 == requestCode
    		&& -1 == resultCode && "Mine".equals(currentMode)) {
    		refresh(false);
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }

    final void showLoadingIfEmpty() {
    	if (pageLoader != null) {
    		if (!pageLoader.isLoading()) {
	        	pageLoader.setState(LoadState.load);
	        }
    	}
    }
    
	/**
	 * With showLoading true the current items are cleared first, so the list is empty and the
	 * loading state shows. With false the old items stay visible until the response arrives. In
	 * both cases loading restarts from page 1 in currentMode.
	 */
	final void refresh(boolean showLoading) {
		emptyLayout.setVisibility(View.GONE);
		if (showLoading && activityList != null) {
			activityList.clear();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
		if (listAdapter == null || listAdapter.isEmpty()) {
			showLoadingIfEmpty();
		}
		currentMode = currentMode;
		pageNumber = 1;
		requestData(currentMode);
	}
	
	/**
	 * Example: mode "Local" with province "安徽省" sends province "安徽" along with cityCode. "Mine"
	 * adds uid instead, and "Default" sends only channel, mode, page and limit.
	 */
	void requestData(String mode) {
		ApiRequest request = new ApiRequest(ApiUrls.listActivityApi);
		request.putString("channel", ViewUtils.getChannel());
		request.putString("mode", mode);
		request.putInt("page", pageNumber);
		request.putInt("limit", 10);
		if ("Mine".equals(mode)) {
			request.putInt("uid", userId);
		}
		if ("Local".equals(mode) || "Other".equals(mode)) {
			String province = UserAddress.getMyAddress().province;
			if (StringUtils.isNotEmpty(province)) {
				province = province.replace("省", "");
				request.putString("province", province);
			}
			request.putString("cityCode", UserAddress.getMyAddress().cityCode);
		}
		request.setEncrypted(pageNumber == 1);
		HttpRequestManager.sendRequestWithExtra(context, request, mode, new ActivityListCallback(this));
	}

	// 用第一页数据替换列表内容
	void setActivities(List<ActivityInfo> list) {
		activityList.clear();
		activityList.addAll(list);
		listAdapter.notifyDataSetChanged();
	}

	// 追加下一页数据
	void appendActivities(List<ActivityInfo> list) {
		activityList.addAll(list);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * showLoadMore and hideLoadMore differ only in the first flag passed to pageLoader.update,
	 * along with the current page and the item count (0 when there is no adapter).
	 */
	void showLoadMore() {
		if (pageLoader != null) {
			pageLoader.update(true, pageNumber, listAdapter == null ? 0 : listAdapter.getCount(), null);
		}
	}

	/**
	 * Clears and notifies only when there is something to remove.
	 */
	void clearActivities() {
		if (!activityList.isEmpty()) {
			activityList.clear();
			listAdapter.notifyDataSetChanged();
		}
	}

	// 无数据时的提示
	void showEmptyView() {
		// Unlike showErrorView, the button stays hidden here, and the text depends on whether the
		// list was "Mine" or a public mode.
		emptyIcon.setImageResource(2130838093);
		if ("Mine".equals(currentMode)) {
			emptyText.setText(2131231065);
		} else {
			emptyText.setText(2131231064);
		}
		emptyButton.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	void hideLoadMore() {
		if (pageLoader != null) {
			pageLoader.update(false, pageNumber, listAdapter == null ? 0 : listAdapter.getCount(), null);
		}
	}

	// 请求失败时的提示, 带重试按钮
	void showErrorView() {
		emptyIcon.setImageResource(2130838260);
		emptyText.setText(2131231074);
		emptyButton.setOnClickListener(new ReloadClickListener(this));
		emptyButton.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	void showLoadError() {
		if (pageLoader != null) {
			pageLoader.setState(LoadState.error);
		}
	}
}
