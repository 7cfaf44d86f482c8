/*
 * Paged list of activities fetched from the `listActivity` API, 10 per request, filtered by a mode
 * string ("Default", "Mine", "Local" or "Other"). `refresh` resets to page 1 and calls
 * `requestActivities`. The listener and callback objects built here receive this fragment and
 * drive it back through the static helpers, which replace or append rows, report load results to
 * the `ListController`, or show the empty or error panel. A child `ActDropdownListFragment` is
 * added once, saved and restored across state changes, and receives the forwarded hint and reset
 * calls. `userId` tracks the logged-in user, so "Mine" results are reloaded when the account
 * changes.
 */
package com.iflytek.ichang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.iflytek.ichang.http.ApiClient;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.im.listener.ImRefreshListener;
import com.iflytek.ichang.im.listener.ImStatusListener;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityListFragment extends BaseFragment implements ImStatusListener, ImRefreshListener{
	private ListView listView;
	PullToRefreshListView refreshList;
	RelativeLayout stateLayout;
	ImageView stateIcon;
	TextView stateText;
	Button retryButton;
	/**
	 * Created in `initData` unless `restoreState` recovered it from the child fragment manager.
	 */
	ActDropdownListFragment dropdownFragment;
	ListController loader;
	/**
	 * `initData` sets it to "Default"; `onResume` falls back to "Default" when a "Mine" user logs
	 * out.
	 */
	String mode;
	/**
	 * 1-based page number; `refresh` resets it to 1 and `requestActivities` sends it as "page".
	 */
	int page;
	/**
	 * The same list object is handed to `ActivityListAdapter`, so it is changed in place and then
	 * followed by `notifyDataSetChanged`.
	 */
	List<ActivityInfo> activities = new ArrayList<ActivityInfo>();
	ActivityListAdapter adapter;
	/**
	 * -1 means no user is logged in; it is only sent as "uid" in "Mine" mode.
	 */
	int userId;

	// Replaces the shown activities with the given list
	static void setActivities(ActivityListFragment fragment, List list)
	{
		// The list is cleared and refilled rather than reassigned, because the adapter keeps a
		// reference to this exact list.
		fragment.activities.clear();
		fragment.activities.addAll(list);
		fragment.adapter.notifyDataSetChanged();
	}

	static void startRefresh(ActivityListFragment fragment, boolean force)
	{
		fragment.refresh(force);
	}

	static void loadActivities(ActivityListFragment fragment, String mode)
	{
		fragment.requestActivities(mode);
	}

	// Appends the next page of activities
	static void appendActivities(ActivityListFragment fragment, List list)
	{
		fragment.activities.addAll(list);
		fragment.adapter.notifyDataSetChanged();
	}

	/**
	 * Reports a successful load to the loader, with the current page and row count; the count is 0
	 * if the adapter does not exist yet.
	 */
	static void finishLoad(ActivityListFragment fragment)
	{
		if (fragment.loader != null)
		{
			fragment.loader.onLoadFinished(true, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount());
		}
	}

	static void clearActivities(ActivityListFragment fragment)
	{
		// Skips the adapter refresh when there is nothing to remove.
		if (!fragment.activities.isEmpty())
		{
			fragment.activities.clear();
			fragment.adapter.notifyDataSetChanged();
		}
	}

	// Shows the empty hint, with its own text for the "Mine" mode
	static void showEmptyState(ActivityListFragment fragment)
	{
		fragment.stateIcon.setImageResource(2130837909);
		// "Mine" mode gets its own empty text; every other mode shares one.
		if ("Mine".equals(fragment.mode))
		{
			fragment.stateText.setText(2131230997);
		}
		else
		{
			fragment.stateText.setText(2131230996);
		}
		fragment.retryButton.setVisibility(View.GONE);
		fragment.stateLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Same report as `finishLoad`, but passes false as the first flag.
	 */
	static void finishLoadEmpty(ActivityListFragment fragment)
	{
		if (fragment.loader != null)
		{
			fragment.loader.onLoadFinished(false, fragment.page, fragment.adapter == null ? 0 : fragment.adapter.getCount());
		}
	}

	// Shows the error hint with a retry button
	static void showErrorState(ActivityListFragment fragment)
	{
		fragment.stateIcon.setImageResource(2130838047);
		fragment.stateText.setText(2131231006);
		// A fresh retry listener is attached each time the error panel is shown.
		fragment.retryButton.setOnClickListener(new RetryClickListener(fragment));
		fragment.retryButton.setVisibility(View.VISIBLE);
		fragment.stateLayout.setVisibility(View.VISIBLE);
	}

	static void showLoadError(ActivityListFragment fragment)
	{
		if (fragment.loader != null)
		{
			fragment.loader.setState(LoadState.error);
		}
	}

	@Override
	protected final int getLayoutId() {
		return 2130903192;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The child fragment is stored under its class's simple name. `restoreState` reads it back
		// with the same key, and exceptions are ignored on both sides.
		if (dropdownFragment != null)
		{
			try {
				getChildFragmentManager().putFragment(outState, ActDropdownListFragment.class.getSimpleName(), dropdownFragment);
			} catch (Exception e) {}
		}
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		super.restoreState(savedInstanceState);
		try {
			// If this lookup throws, `dropdownFragment` keeps its old value, and `initData`
			// creates a new one when that value is null.
			dropdownFragment = (ActDropdownListFragment) getChildFragmentManager().getFragment(savedInstanceState, ActDropdownListFragment.class.getSimpleName());
		} catch (Exception e) {}
	}
	@Override
	protected final void initViews() {
		refreshList = (PullToRefreshListView) findView(R.id.refresh_list);
		listView = (ListView) refreshList.getRefreshableView();
		stateLayout = (RelativeLayout) findView(R.id.state_layout);
		stateIcon = (ImageView) stateLayout.findViewById(R.id.res_header);
		stateText = (TextView) stateLayout.findViewById(R.id.res_text);
		retryButton = (Button) stateLayout.findViewById(R.id.res_retry);
	}

	@Override
	protected final void initData() {
		mode = "Default";
		// A restored dropdown is already registered with the child fragment manager. Only a newly
		// created one gets `prepare()` and is added to `R.id.drop_down_panel`.
		boolean restored = true;
		if (dropdownFragment == null)
		{
			dropdownFragment = new ActDropdownListFragment();
			restored = false;
		}

		if (UserManager.getInstance().isLogin())
		{
			userId = UserManager.getInstance().getCurUser().getId();
		}
		else
		{
			userId = -1;
		}
		if (!restored)
		{
			dropdownFragment.prepare();
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.add(R.id.drop_down_panel, dropdownFragment);
			transaction.show(dropdownFragment);
			transaction.attach(dropdownFragment);
			transaction.commit();
		}

		adapter = new ActivityListAdapter(getHostContext(), activities);
		// `ListHelper` wraps the list view and adapter into the `ListController` that tracks load
		// states; a second callback is set on it right after.
		loader = new ListHelper(new ActivityLoadMoreCallback(this)).build(listView, adapter);
		loader.setCallback(new ActivityLoadCallback(this));
		listView.setAdapter(adapter);

		// 10 equals the "limit" sent per request, so a list that already holds a full page puts
		// the loader in `LoadState.complete`.
		if (activities.size() >= 10)
		{
			loader.setState(LoadState.complete);
		}
	}

	@Override
	protected final void initListeners() {
		// Registers pull-to-refresh and load-more listeners on the `PullToRefreshListView`.
		refreshList.a(new ActivityRefreshListener(this));
		refreshList.a(new ActivityLoadMoreListener(this));
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
		// The first load starts 300 ms after the listeners are set, through
		// `ActivityDelayedLoader`.
		listView.postDelayed(new ActivityDelayedLoader(this), 300L);
	}

	@Override
	public void onResume()
	{
		// In "Mine" mode a different logged-in user (say `userId` 5, now 7) triggers a reload. A
		// logout switches to "Default", resets the dropdown and reloads. Other modes only record
		// the current id.
		if ("Mine".equals(mode))
		{
			if (UserManager.getInstance().isLogin())
			{
				int newUserId = UserManager.getInstance().getCurUser().getId();
				if (newUserId != userId)
				{
					userId = newUserId;
					refresh(false);
				}
			}
			else
			{
				userId = -1;
				mode = "Default";
				dropdownFragment.resetMode();
				refresh(false);
			}
		}
		else
		{
			if (UserManager.getInstance().isLogin())
			{
				userId = UserManager.getInstance().getCurUser().getId();
			}
			else
			{
				userId = -1;
			}
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (dropdownFragment != null)
		{
			dropdownFragment.hidePanel();
		}
		super.onPause();
	}

	public final AdapterView.OnItemClickListener getItemClickListener()
	{
		return new ModeItemClickListener(this);
	}

	@Override
	public final boolean handleKeyDown(int keyCode, KeyEvent event) 
	{
		// The menu key toggles the dropdown panel. The back key is consumed only when `hidePanel`
		// reports that it closed something; otherwise it falls through to the base class.
		if (KeyEvent.KEYCODE_MENU == keyCode)
		{
			dropdownFragment.togglePanel();
		}
		else if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			if (dropdownFragment.hidePanel())
			{
				return true;
			}
		}
		return super.handleKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is `Activity.RESULT_OK`; only request code 1 in "Mine" mode reloads the list.
		if (1 == requestCode && -1 == resultCode && "Mine".equals(mode))
		{
			refresh(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void showLoading()
	{
		// Does nothing before `initData` builds the loader, or while a load is already running.
		if (loader == null || loader.isLoading())
		{
			return;
		}

		loader.setState(LoadState.load);
	}

	private void refresh(boolean force)
	{	
		// Hides any empty or error panel first. When `force` is set, the rows are cleared at once,
		// so the loading state shows instead of stale data.
		stateLayout.setVisibility(View.GONE);
		if (force && activities != null)
		{
			activities.clear();
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
		}
		// The loading indicator appears only when there are no rows; otherwise the old rows stay
		// visible until the response replaces them.
		if (adapter == null || adapter.isEmpty())
		{
			showLoading();
		}
		mode = mode;
		page = 1;
		requestActivities(mode);
	}

	private void requestActivities(String mode)
	{
		ApiRequest request = new ApiRequest("listActivity");
		request.put("channel", ViewUtils.getChannel());
		request.put("mode", mode);
		request.put("page", page);
		request.put("limit", 10);
		// Only "Mine" sends the user id, which is -1 when logged out.
		if ("Mine".equals(mode))
		{
			request.put("uid", userId);
		}
		// Location modes send the province without "省" (for example "安徽省" becomes "安徽").
		// "cityCode" is sent even when the province is empty.
		if ("Local".equals(mode) || "Other".equals(mode))
		{
			String province = UserAddress.getMyAddress().province;
			if (StringUtils.isNotEmpty(province))
			{
				request.put("province", province.replace("省", ""));
			}
			request.put("cityCode", UserAddress.getMyAddress().cityCode);
		}
		// Only the first page is flagged as a refresh; later pages are flagged as plain loads.
		request.setRefresh(page == 1);

		ApiClient.request(getHostContext(), request, mode, new ActivityRequestCallback(this));
	}

	@Override
	public final void updateHint(boolean invalidate, Object list, int nextPage)
	{
		// Hint updates are passed on to the dropdown child, if one exists.
		if (dropdownFragment != null)
		{
			dropdownFragment.updateHint(invalidate, list, nextPage);
		}
	}

	@Override
	public final void reset() 
	{
		// Reset is likewise passed on to the dropdown child.
		if (dropdownFragment != null)
		{
			dropdownFragment.reset();
		}
	}
}
