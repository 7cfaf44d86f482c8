/*
 * Shows recommended users in a pull-to-refresh grid of 21 per page, with per-user follow and
 * unfollow, a bottom button that follows all selected users, and entry points to search. The mode
 * extra, 1 by default, sets the title and right button: 4 shows the invite bar and opens
 * invitations, while 1 and 2 show a button that finishes the screen. userId is resolved in
 * getLayoutResId and is -1 without a logged-in user. The grid, follow, unfollow and multi-follow
 * results go to separate callback classes that receive the activity.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import com.handmark.pulltorefresh.library.extras.GridViewWithHeaderAndFooter;
import com.iflytek.ichang.activity.find.FindFriendsActivity;
import com.iflytek.ichang.activity.find.SearchedFriendsListActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.items.RecommendUserItem;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.GridHeaderFooterAdapter;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.dialog.DialogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐达人
 * 
 */
public class RecommendUserActivity extends TitleBaseActivity implements View.OnClickListener {
	private Button followButton;
	ItemAdapter adapter;
	PullToRefreshGridViewWithHeaderAndFooter gridRefresh;
	private GridViewWithHeaderAndFooter gridView;
	GridHeaderFooterAdapter gridLoader;
	private View footerView;
	private View inviteBar;
	private ImageButton searchButton;
	private View searchLayout;
	private TextView searchInput;

	/**
	 * Starts the screen through ActivityStack with the mode in a bundle, which initData reads back
	 * under "mode".
	 */
	public static void startWithMode(int mode) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		ActivityStack.getInstance().startTopActivityAndFinish(RecommendUserActivity.class, false,
				bundle);
	}

	private int mode = 1;
	List<User> users = new ArrayList<User>();

	/**
	 * Ids chosen for multi-follow; onClick sends the stored values, not the keys, as fids.
	 */
	private SparseIntArray selectedIds = new SparseIntArray();
	int page = 1;
	private ActionListener gridRefreshListener = new RecommendUserRetryListener(this);
	private View.OnClickListener headerClickListener = new RecommendUserRetryClick(this);
	int userId;
	private View.OnClickListener itemClickListener = new RecommendUserItemClick(this);

	/** 未关注或仅被关注时直接关注，已关注时确认后取消关注 */
	final void toggleFollow(User user) {
		// Nothing happens when no user is logged in, because userId is then -1.
		if (-1 != userId) {
			// A friendStatus of null, "none" or "right" leads to a direct follow; "left" or "both"
			// leads to the unfollow confirmation; any other value does nothing.
			if (user.friendStatus != null && !"none".equals(user.friendStatus) && !"right".equals(user.friendStatus)) {
				if ("left".equals(user.friendStatus) || "both".equals(user.friendStatus)) {
					DialogUtils.showChoiceDialog(null, "确定不再关注此人？", new String[] { "取消", "确定" },
							new RecommendUserDialogCallback(this, user), true, true, null);
				}
			} else {
				// A loading dialog is shown before the request, and FollowCallback receives the
				// user being followed.
				showMessageDialog(context.getResources().getString(R.string.follow_loading), false, null);
				ApiRequest request = new ApiRequest("followUser");
				request.putInt("uid", userId);
				request.putInt("fid", user.uid);
				HttpRequestManager.sendRequestWithExtra(context, request, null, new FollowCallback(this, user));
			}
		}
	}

	final void hideStatusView() {
		emptyLayout.setVisibility(View.GONE);
		gridRefresh.setVisibility(View.VISIBLE);
	}

	final void unfollowUser(User user) {
		showMessageDialog(context.getResources().getString(R.string.unfollow_loading), false, null);
		ApiRequest request = new ApiRequest("unFollowUser");
		// Takes the uid from UserManager at call time rather than from the userId field.
		request.putObject("uid", UserManager.getInstance().getCurUser().getId());
		request.putInt("fid", user.uid);
		HttpRequestManager.sendRequestWithExtra(context, request, null, new UnfollowCallback(this, user));
	}

	/**
	 * Each empty-state helper sets the icon, the text and the button handler, then calls
	 * showEmptyView to hide the grid; hideStatusView undoes this. showHintView uses a different
	 * click class from the other two.
	 */
	final void showNoRecommendView() {
		emptyIcon.setImageResource(R.drawable.empty_no_user);
		emptyText.setText("暂无推荐关注用户");
		emptyButton.setOnClickListener(new RecommendUserResetClick(this));
		showEmptyView();
	}

	final void showNetworkErrorView() {
		emptyIcon.setImageResource(R.drawable.empty_hint);
		emptyText.setText(R.string.net_is_disable);
		emptyButton.setOnClickListener(new RecommendUserResetClick(this));
		showEmptyView();
	}

	final void showHintView() {
		emptyIcon.setImageResource(R.drawable.empty_hint);
		emptyText.setText(R.string.empty_hint_text);
		emptyButton.setOnClickListener(new RecommendUserResetClickCopy(this));
		showEmptyView();
	}

	@Override
	protected final int getLayoutResId() {
		// When nobody is logged in, finish() is requested, but the layout is still returned and
		// setup continues with userId -1.
		if (!UserManager.getInstance().isLogin()) {
			finish();
		}
		userId = UserManager.getInstance().isLogin() ? UserManager.getInstance().getCurUser().getId() : -1;

		return R.layout.recommend_user_activity;
	}

	@Override
	protected final void initViews() {
		footerView = findViewById(R.id.recommend_bottom);
		gridRefresh = (PullToRefreshGridViewWithHeaderAndFooter) findViewById(R.id.grid_refresh);
		followButton = (Button) findViewById(R.id.follow_button);
		emptyLayout = findViewById(R.id.empty_layout);
		emptyIcon = (ImageView) findViewById(R.id.empty_view_icon);
		emptyText = (TextView) findViewById(R.id.empty_view_text);
		emptyButton = (Button) findViewById(R.id.empty_option_button);
		gridView = (GridViewWithHeaderAndFooter) gridRefresh.getRefreshableView();

		inviteBar = findViewById(R.id.invite_bar);

		searchLayout = findViewById(R.id.search_layout);
		searchInput = (TextView) searchLayout.findViewById(R.id.search_keyword);
		searchInput.setHint(R.string.search_ihou_name);

		searchInput.setFocusable(false);
		searchInput.setOnClickListener(this);

		searchButton = (ImageButton) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);

		Button btnCloseSoftInput = (Button) searchLayout.findViewById(R.id.btn_cancel_search);
		btnCloseSoftInput.setVisibility(View.GONE);
	}

	@Override
	protected final void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null && bundle.containsKey("mode")) {
				mode = bundle.getInt("mode");
			}
		}

		backButton.setVisibility(View.VISIBLE);
		if (mode == 4) {
			rightButton.setText("邀请好友");
			setTitleText("找朋友");
			inviteBar.setVisibility(View.VISIBLE);
		}
		else if (mode == 2 || mode == 1) {
			rightButton.setText("完成");
			setTitleText("推荐达人");
			inviteBar.setVisibility(View.GONE);
		} else {
			rightButton.setText("");
		}
		// Removing the background makes the right button show as plain text.
		rightButton.setBackgroundDrawable(null);
		rightButton.setVisibility(View.VISIBLE);
		setRightButtonMargin(14);

		adapter = new ItemAdapter(getApplicationContext(), users);
		adapter.registerItem(RecommendUserItem.class, itemClickListener);
		gridLoader = new ListHelper(gridRefreshListener).attach(gridView, adapter);
		gridLoader.setRetryListener(headerClickListener);
		gridView.setAdapter(adapter);
		loadPage(page);
	}

	@Override
	protected final void initListeners() {
		followButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (followButton == v) {
			Analytics.onEvent("TJGZ_001");
			// With no selection only a toast is shown and nothing is sent.
			if (selectedIds.size() > 0) {
				showMessageDialog(null, true, null);
				ApiRequest request = new ApiRequest("followMultiUser");
				request.putObject("uid", UserManager.getInstance().getCurUser().getId());
				int[] ids = null;
				// Fills fids in index order, which is ascending key order because SparseIntArray
				// keeps its keys sorted. For example, values 101 and 205 under keys 3 and 7 give
				// [101, 205].
				int count = selectedIds.size();
				if (count > 0) {
					ids = new int[count];
					for (int i = 0; i < count; i++) {
						ids[i] = selectedIds.valueAt(i);
					}
				}
				request.putIntArray("fids", ids);
				// The token is sent along with uid for multi-follow.
				request.putString("token", UserManager.getInstance().getCurUser().getToken());
				HttpRequestManager.sendRequest(this, request, new RecommendUserFinishCallback(this));
			} else {
				ToastUtils.show(R.string.no_selectuser);
			}
		} else if (rightButton == v) {
			if (mode == 2 || mode == 1) {
				Analytics.onEvent("YHTJ_02");
				finish();
			} else if (mode == 4) {
				FindFriendsActivity.launchWithTitle(this, "邀请好友");
			}
		} else if (backButton == v) {
			Analytics.onEvent("YHTJ_01");
			finish();
		} else if (searchInput == v) {
			SearchedFriendsListActivity.start(context, 1);
		} else if (searchButton == v) {
			SearchedFriendsListActivity.start(context, 2);
		}
	}

	/**
	 * Empty-state views are looked up in initViews.
	 */
	View emptyLayout = null;
	ImageView emptyIcon = null;
	TextView emptyText = null;
	Button emptyButton = null;

	final void showEmptyView() {
		emptyLayout.setVisibility(View.VISIBLE);
		gridRefresh.setVisibility(View.GONE);
	}

	final void loadPage(int p) {
		// Skipped while a grid load is running. p goes into the request and is also passed as the
		// extra to sendRequestWithExtra.
		if (!gridLoader.isLoading()) {
			gridLoader.setLoadState(LoadState.load);
			ApiRequest request = new ApiRequest(ApiUrls.listRecommendUserApi);
			request.putInt("page", p);
			request.putInt("limit", 21);
			// uid is -1 when no user is logged in.
			request.putInt("uid", userId);
			HttpRequestManager.sendRequestWithExtra(this, request, p, gridCallback);
		}
	}

	/**
	 * Created at construction, so it exists before initData calls loadPage for the first time.
	 */
	private UiResultCallback gridCallback = new RecommendUserListCallback(this);
}
