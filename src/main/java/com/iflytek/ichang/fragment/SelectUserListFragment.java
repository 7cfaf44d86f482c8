/*
 * Shows a paged, pull-to-refresh list of the signed-in user's followed users or fans, chosen by
 * the mode argument, with each row's selection mirrored from the host activity. initViews builds
 * the views and adapter, initData reads the mode, and initListeners resets to page 1 and fires the
 * first request, so it relies on the views already existing. loadUsers sends a request for 20
 * users per page, and its reply goes to SelectUserResponseListener. Helper listeners share the
 * users list, the page and the load-state controller through package-private fields. When the list
 * is empty, an overlay shows either a no-data message or a network error with a reload button.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.UserCheckListener;
import com.iflytek.ichang.adapter.UserListAdapter;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class SelectUserListFragment extends BaseFragment {
	/**
	 * Rows passed to UserListAdapter; syncSelection and updateUserSelection walk this same list.
	 */
	List<User> users = new ArrayList<User>();
	PullToRefreshListView listView;
	UserListAdapter adapter;
	ListController loadStateController;
	private ViewGroup emptyLayout;

	private ImageView emptyIcon = null;
	private TextView emptyText = null;
	private Button emptyButton = null;
	/**
	 * Next page to request; initListeners and restoreState both reset it to 1.
	 */
	int page = 1;
	/**
	 * 0 requests followed users and shows the attention empty state. 1 requests fans and shows the
	 * vermicelli empty state. Any other nonzero value still requests fans but leaves the empty
	 * icon and text unchanged.
	 */
	private int mode = 0;

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_select_user_list;
	}

	@Override
	protected final void initViews() {
		this.listView = ((PullToRefreshListView) findView(R.id.userListView));
		this.emptyLayout = ((ViewGroup) findView(R.id.emptyLayout));
		this.emptyIcon = ((ImageView) findView(R.id.iv_null));
		this.emptyText = ((TextView) findView(R.id.tv_null));
		this.emptyButton = ((Button) findView(R.id.bt_null));
		ListView inner = (ListView) this.listView.getRefreshableView();
		this.adapter = new UserListAdapter(getHostActivity()
				.getApplicationContext(), this.users,
				this.userCheckListener);
		// The controller built here is what loadUsers consults to skip a request while one is
		// already loading.
		this.loadStateController = new ListHelper(loadStateListener).attach(inner, this.adapter);
		this.loadStateController.setOnFooterClickListener(this.retryClickListener);
		inner.setAdapter(this.adapter);
	}

	public static SelectUserListFragment newInstance(int mode) {
		SelectUserListFragment f = new SelectUserListFragment();
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		f.setArguments(args);
		return f;
	}

	@Override
	protected final void initData() {
		// Assumes the arguments set by newInstance are present.
		this.mode = this.getArguments().getInt("mode");
	}

	/**
	 * These listeners are created during construction, before initViews runs, so userCheckListener
	 * is already non-null when initViews hands it to the adapter.
	 */
	private View.OnClickListener retryClickListener = new SelectUserRetryClickListener(this);
	private UserCheckListener userCheckListener = new SelectUserItemListener(this);
	private ActionListener loadStateListener = new SelectUserRetryListener(this);
	@Override
	protected final void initListeners() {
		this.listView.setOnRefreshListener(new SelectUserRefreshListener(this));
		// Paging restarts from the beginning whenever listeners are wired and the first load
		// fires.
		this.page = 1;
		this.loadUsers(getHostActivity().getApplicationContext());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Persists mode so restoreState can bring back the same list kind.
		if (outState != null)
			outState.putInt("mode", this.mode);
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		if (savedInstanceState != null) {
			this.mode = savedInstanceState.getInt("mode");
			// A restored fragment pages again from page 1.
			this.page = 1;
		}
	}

	void loadUsers(Context context) {
		// Returns silently when nobody is logged in or a request is already loading, so repeated
		// triggers don't stack requests.
		if ((UserManager.getInstance().isLogin())
				&& (!this.loadStateController.isLoading())) {
			this.loadStateController.setLoadState(LoadState.load);
			int uid = UserManager.getInstance().getCurUser().getId();
			
			String cmd = "listFollowUser";
			// For example, mode 0 keeps listFollowUser, while mode 1 switches to listFans.
			if (this.mode != 0) {
				cmd = "listFans";
			} 
			
			ApiRequest request = new ApiRequest(cmd);
			request.putInt("uid", uid);
			request.putInt("page", this.page);
			request.putInt("limit", 20);
			HttpRequestManager.sendRequest(context, request, new SelectUserResponseListener(this));
		}
	}

	// marks the given users as selected when the host activity has them selected
	void applySelection(List<User> list) {
		for (User user : list) {
			// Assumes the host activity implements SelectUserCallback; otherwise the cast throws
			// ClassCastException.
			user.setSelected(((SelectUserCallback) getHostActivity()).isUserSelected(user));
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Recomputes every row in users from the host's SelectUserCallback, whereas applySelection
	 * covers only the list it is given.
	 */
	public final void syncSelection() {
		for (User user : users) {
			user.setSelected(((SelectUserCallback) getHostActivity()).isUserSelected(user));
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies the selected flag from the given user onto every row equal to it by User.equals, then
	 * redraws once; when nothing matches, only the redraw happens.
	 */
	public final void updateUserSelection(User user) {
		for (User u : users) {
			if (u.equals(user)) {
				u.setSelected(user.isSelected());
			}
		}
		this.adapter.notifyDataSetChanged();
	}

	private void showEmptyView() {
		this.emptyLayout.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
	}

	public final void showListView() {
		this.emptyLayout.setVisibility(View.GONE);
		this.listView.setVisibility(View.VISIBLE);
	}

	public final void showEmptyNoData() {
		if (1 == this.mode) {
			this.emptyIcon.setImageResource(R.drawable.listnullpic_vermicelli);
			this.emptyText.setText(R.string.vermicelli_list_null);
		} else if (this.mode == 0) {
			this.emptyIcon.setImageResource(R.drawable.listnullpic_attention);
			this.emptyText.setText(R.string.attention_list_null);
		}
		// The no-data state shows no button, whereas showNetworkError shows a reload one.
		this.emptyButton.setVisibility(View.GONE);
		showEmptyView();
	}

	public final void showNetworkError() {
		this.emptyIcon.setImageResource(R.drawable.nonetwork);
		this.emptyText.setText(R.string.network_error);
		this.emptyButton.setVisibility(View.VISIBLE);
		this.emptyButton.setText(R.string.load_again);
		// Each call attaches a new listener, which replaces the previous one.
		this.emptyButton.setOnClickListener(new SelectUserReloadClickListener(this));
		showEmptyView();
	}
}
