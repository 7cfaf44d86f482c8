/*
 * Shows the users whose nickname matches a search keyword, up to 20 per page, and lets the viewer
 * follow them. On each resume the keyword is read from the fragment's params. loadPage trims it,
 * sets the page number and sends the search, handing the result to SearchedFriendsListCallback
 * along with the load mode, while the footer controller shows the loading state. The refresh,
 * retry and item listeners are each given this fragment, so page, lastKeyword, nickname and the
 * users list are state they share with it. followUser depends on userId, which initData sets from
 * the login state.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.BaseFragmentActivity;
import com.iflytek.ichang.adapter.UserListAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友的结果列表
 */
public class SearchedFriendsListFragment extends BaseFragment implements View.OnClickListener {

	private int type = 3;

	List<User> users;
	PullToRefreshListView pullToRefreshList;
	private ListView listView;
	Context context;
	UserListAdapter adapter = null;

	/**
	 * 加载列表数据的loading/hint/retry等通用控制
	 */
	ListController footerLoader;
	private boolean loading = false;
	String nickname = "";
	/**
	 * The first resume with a non-empty keyword always asks for page 1; later resumes reload only
	 * when the adapter has no rows.
	 */
	private boolean firstResume = true;
	/**
	 * Trimmed keyword of the last search sent; loadPage compares against it to drop repeated
	 * page-1 searches.
	 */
	private String lastKeyword = "";
	/**
	 * Current page: 1 after a refresh, and one higher after each load-more.
	 */
	int page;
	/**
	 * Holds -1 when nobody is logged in, which makes followUser send nothing.
	 */
	int userId;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.layout_searched_friends_list;
	}

	@Override
	protected final void initViews() {
		context = this.getHostActivity();
		pullToRefreshList = (PullToRefreshListView) findView(R.id.searchedFriendsList);
		listView = (ListView) pullToRefreshList.i();
		pullToRefreshList.b(false);
		users = new ArrayList<User>();
		adapter = new UserListAdapter(getHostActivity(), users, new SearchedFriendsItemListener(this));
		// The footer controller wraps listView and adapter, and loadListener is the action it is
		// given for list loads.
		footerLoader = new ListHelper(loadListener).attach(listView, adapter);
		footerLoader.setFooterClickListener(new SearchedFriendsRetryClickListener(this));
		listView.setAdapter(adapter);
		headerView = LayoutInflater.from(getHostActivity()).inflate(R.layout.layout_fans_header, null);
	}

	/**
	 * 列表内容加载回调
	 */
	private ActionListener loadListener = new SearchedFriendsRetryListener(this);
	View headerView;

	/**
	 * 关注用户，已是好友或未登录时不处理
	 */
	void followUser(User user) {
		// A null friendStatus is treated like "none". The requesting dialog is shown before the
		// request goes out so it covers the wait, and FriendAddCallback is given the followed
		// user.
		if (-1 != userId
				&& (user.friendStatus == null || "none".equals(user.friendStatus) || "right".equals(user.friendStatus))) {
			((BaseFragmentActivity) getHostActivity()).showMessageDialog(context.getResources().getString(R.string.requesting), true, null);
			ApiRequest request = new ApiRequest("followUser");
			request.putInt("uid", userId);
			request.putObject("fid", user.uid);
			HttpRequestManager.sendRequestWithExtra(context, request, null, new FriendAddCallback(this, user));
		}
	}

	@Override
	protected final void initData() {
		// userId must be set before any follow, since followUser reads it without asking
		// UserManager again.
		if (UserManager.getInstance().isLogin()) {
			userId = UserManager.getInstance().getCurUser().getId();
		} else {
			userId = -1;
		}

		page = 1;
		// Here nickname and lastKeyword are both empty and page is 1, so loadPage skips this call
		// unless a pull refresh is running; a real search starts once onResume finds a non-empty
		// nickname.
		loadPage(nickname, 1);
	}

	@Override
	protected final void initListeners() {
		pullToRefreshList.a(new SearchedFriendsRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
	}



	@Override
	public void onResume() {
		super.onResume();
		if (params != null) {
			// Element 0 of the params is taken as the nickname; with null params the previous
			// nickname is kept.
			nickname = (String) getParams()[0];
		}
		if (StringUtils.isNotEmpty(nickname)) {
			if (firstResume) {
				firstResume = false;
				loadPage(nickname, 1);
			} else if (adapter != null && adapter.isEmpty()) {
				loadPage(nickname, 1);
			}
		}
	}
	
	/**
	 * 按昵称搜索用户
	 * @param: nickname 好友 昵称
	 * @param: loadMod 2 加载更多, 1 刷新
	 */
	void loadPage(String nickname, int loadMod) {
		String keyword = nickname.trim();
		// A load of page 1 for the same keyword is skipped unless the list is being refreshed, so
		// repeated resumes do not send duplicate searches.
		if (lastKeyword.equals(keyword) && loadMod == 1 && page == 1 && !pullToRefreshList.isRefreshing()) {
			// 关键字未变化，不重复刷新
		} else {
			showLoading();
			// loadMod 2 turns page 1 into 2 for a load-more, and mode 1 resets to 1. Any other
			// value keeps the page as it is.
			if (2 == loadMod) {
				page++;
			} else if (1 == loadMod) {
				page = 1;
			}
			ApiRequest request = new ApiRequest(ApiUrls.searchUserApi);
			request.putString("nickname", keyword);
			request.putInt("page", page);
			// Each request asks for at most 20 users.
			request.putInt("limit", 20);
			
			// loadMod goes both to the request manager and to the callback, so the response is
			// handled according to refresh or load-more.
			HttpRequestManager.sendRequestFull(getHostActivity(), request, loadMod, null, new SearchedFriendsListCallback(this, loadMod));
			// Stored after sending, whatever the outcome, so a plain page-1 reload of the same
			// keyword is skipped afterwards unless a refresh is in progress.
			lastKeyword = keyword;
		}
	}

	protected final void showLoading() {
		// The loading state is set only when the footer is not already loading, so repeated calls
		// do not reset it.
		if (!footerLoader.isLoading()) {
			footerLoader.setState(LoadState.load);
		}
	}

	protected final void updateLoadState() {
		if (footerLoader != null) {
			// Reports the current page and row count (0 without an adapter) to the footer
			// controller.
			footerLoader.updateState(true, page, adapter == null ? 0 : adapter.getCount(), null);
		}
	}

	@Override
	public synchronized void onDestroy() {
		super.onDestroy();
	}

}
