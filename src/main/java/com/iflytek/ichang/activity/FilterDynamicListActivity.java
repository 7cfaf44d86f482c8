/*
 * Manages the list of users whose feed posts the logged-in user has blocked. loadDynamics pages
 * this blacklist from the server into filterUsers, onActivityResult adds a followed user picked
 * elsewhere, and removeFilterUser drops one. The adapter, the loadMoreController and hintView all
 * work on filterUsers and page, and listener objects built with this activity call back into these
 * methods. onResume shows a login hint when logged out and starts the first load when the list is
 * empty, so initData must already have created filterUsers.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.FilterUserInfo;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.DynamicController;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.FilterUserItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 屏蔽动态
 */
public class FilterDynamicListActivity extends TitleBaseActivity {
	BaseHintView hintView;
	PullToRefreshListView refreshListView;
	private com.handmark.pulltorefresh.library.m<ListView> refreshListener;
	private ListView listView;
	ItemAdapter adapter;
	List<Object> filterUsers;
	/**
	 * Page number sent with each blacklist request; loadDynamics resets it to 1 on a refresh.
	 */
	int page;
	/**
	 * Tracks the list's load state, which loadDynamics checks before sending.
	 */
	ListController loadMoreController = null;

	public static void start(Context context) {
		context.startActivity(new Intent(context, FilterDynamicListActivity.class));
	}

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_filterdynamic;
	}

	@Override
	protected final void initViews() {
		setTitle(R.string.title_filter_dynamic);
		rightButton.setText("添加");
		setRightButtonMargin(10);
		refreshListView = (PullToRefreshListView) findViewByIdTyped(R.id.listView);
		listView = refreshListView.i();
		hintView = (BaseHintView) findViewByIdTyped(R.id.filterDynamicHintView);
		hintView.setBackgroundColor(getResources().getColor(R.color.hintbg_color));
		rightButton.setOnClickListener(new FilterDynamicCareClickListener(this));
	}

	@Override
	protected final void initData() {
		filterUsers = new ArrayList<Object>();
		adapter = new ItemAdapter(this, filterUsers);
		adapter.registerItem(FilterUserItem.class);
		loadMoreController = new ListHelper(new FilterDynamicRetryListener(this)).bind(listView, adapter);
		loadMoreController.setListener(new FilterDynamicRefreshClickListener(this));
		listView.setAdapter(adapter);
	}

	@Override
	protected final void initListeners() {
		// Reuses the pull listener once it exists, so repeated calls register the same instance.
		refreshListView.a(refreshListener == null ? refreshListener = new FilterDynamicPullRefreshListener(
				FilterDynamicListActivity.this) : refreshListener);
		hintView.setActionListener(new FilterDynamicReloadClickListener(this));
		// Starts in the not-logged-in hint state with a login handler; onResume replaces it once
		// the user is logged in.
		hintView.setState(HintState.NOT_LOGIN_FILTER_DYNAMIC, new FilterDynamicLoginClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!UserManager.getInstance().isLogin()) {
			hintView.setState(HintState.NOT_LOGIN_FILTER_DYNAMIC);
		} else if (StringUtils.isEmpty(filterUsers)) {
			loadDynamics(true);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled, and only when the "info" extra is a
		// FollowUserInfo.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Object obj = data.getSerializableExtra("info");
			if (obj != null && obj instanceof FollowUserInfo) {
				final int selectedId = ((FollowUserInfo) obj).uid;// 选择的关注用户id
				if (UserManager.getInstance().isLogin()) {
					// 先检查该用户的动态是否已经被屏蔽
					for (Object object : filterUsers) {
						// Only entries already loaded into filterUsers are checked; on a match the
						// user gets a toast and no request is sent.
						if (object instanceof FilterUserInfo && ((FilterUserInfo) object).uid == selectedId) {
							ToastUtils.showToast("该联系人动态已经屏蔽");
							return;
						}
					}

					final Dialog dialog = DialogUtils.showProgressDialog("正在添加,请稍等...", null, false, null);
					ApiRequest request = new ApiRequest(ApiUrls.addBlacklistApi);
					User myUserInfo = UserManager.getInstance().getCurUser();
					// uid is sent as an empty string when there is no current user. fids is a
					// one-element bracketed list, e.g. id 42 is sent as "[42]".
					request.putObject("uid", myUserInfo == null ? "" : (Object) Integer.valueOf(myUserInfo.uid));
					request.putString("fids", "[" + selectedId + "]");
					HttpRequestManager.sendRequest(this, request, new FilterDynamicFollowResultListener(this, dialog));
				}
			}
		}
	}

	/**
	 * 滚动到顶部
	 */
	public final void scrollToTop() {
		listView.setSelection(0);
		refreshListView.s();
	}

	/**
	 * 屏蔽动态列表
	 */
	void loadDynamics(boolean reflesh) {
		hintView.setState(HintState.GONE);
		// Sends a request when no load is running or page is already 1; e.g. while page 3 is
		// loading, even a refresh call is skipped.
		if (!loadMoreController.isLoading() || page == 1) {
			if (reflesh) {
				page = 1;
			}
			loadMoreController.setState(LoadState.load);
			User myUserInfo = UserManager.getInstance().getCurUser();
			ApiRequest request = new ApiRequest(ApiUrls.blacklistApi);
			request.putObject("uid", myUserInfo == null ? "" : (Object) Integer.valueOf(myUserInfo.uid));
			request.putInt("page", page);
			request.putInt("limit", 20);
			// Each request asks for 20 entries, and encryption is turned on only for refresh
			// requests.
			request.setEncrypted(reflesh);
			HttpRequestManager.sendRequest(FilterDynamicListActivity.this, request, new FilterDynamicListResultListener(this,
					reflesh));
		}
	}

	/**
	 * 移除被屏蔽的用户
	 * 
	 * @param uid
	 */
	public final void removeFilterUser(int uid) {
		// Removes only the first entry with a matching uid and notifies DynamicController only on
		// a removal; the adapter refresh and the empty-list hint run either way.
		Iterator<Object> iterator = filterUsers.iterator();
		while (iterator.hasNext()) {
			Object next = iterator.next();
			if (next instanceof FilterUserInfo && ((FilterUserInfo) next).uid == uid) {
				iterator.remove();
				DynamicController.notifyFilterListChanged();
				break;
			}
		}
		adapter.notifyDataSetChanged();
		if (filterUsers.isEmpty()) {
			hintView.setState(HintState.NO_FILTER_PERSONAL);
		}
	}
}
