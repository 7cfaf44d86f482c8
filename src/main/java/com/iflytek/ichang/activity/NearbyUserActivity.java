/*
 * Lists nearby users in a paged pull-to-refresh list by sending the device's stored coordinates,
 * and an optional gender filter, to the GIS search API. initData builds the adapter and the
 * ListHelper-managed controller and reads the saved filter. initListeners then hooks up
 * pull-to-refresh and the hint view and triggers the first load. The static loadData lets the
 * separate listener and callback classes, which receive the activity, run the private load; page
 * and items are state those classes share with it. The title's filter button opens an options
 * dialog handled by NearbyUserFilterListener, and updateSexIcon shows the current filter beside
 * the title.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.NearbyUserItem;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserActivity extends TitleBaseActivity implements View.OnClickListener {
	/**
	 * 启动
	 */
	public static final void start(Context context) {
		Intent intent = new Intent(context, NearbyUserActivity.class);
		context.startActivity(intent);
	}

	PullToRefreshListView pullRefreshList;
	private ListView listView;
	ItemAdapter adapter;
	BaseHintView hintView;
	ListController pageLoader = null;
	private ListHelper refreshHelper = null;
	/**
	 * Backing list shared with the adapter; its size is reported to the controller when a load
	 * ends without sending a request.
	 */
	List<Object> items;
	/**
	 * One-based page number sent with each request and reset to 1 when refresh is true.
	 */
	int page = 1;
	/** 默认是查看全部 */
	String genderSetting;

	@Override
	protected final int getLayoutResId() {
		return R.layout.nearby_user_activity;
	}

	@Override
	protected final void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewByIdTyped(R.id.list_refresh);
		listView = pullRefreshList.getRefreshableView();
		hintView = (BaseHintView) findViewByIdTyped(R.id.base_hint);
		hintView.setBackgroundColor(getResources().getColor(R.color.translucent_green_same_album));
	}

	@Override
	protected final void initData() {
		setTitleText("附近的人");
		setRightButtonMargin(10);
		rightButton.setText("筛选");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		items = new ArrayList<Object>();
		adapter = new ItemAdapter(this, items);
		adapter.registerItem(R.layout.nearby_user_item, NearbyUserItem.class);
		refreshHelper = new ListHelper(new NearbyUserRetryListener(this));
		pageLoader = refreshHelper.attach(listView, adapter, null);
		pageLoader.setReloadListener(new NearbyUserReloadClickListener(this));
		listView.setAdapter(adapter);
		// The filter is read from preferences under "nearby_user_sex", so the last stored choice
		// applies when the screen opens.
		genderSetting = PreferenceUtils.getInstance().getString("nearby_user_sex");
		updateSexIcon();
		// Marks the logged-in user as visible to GIS search each time the screen is set up; it
		// does nothing when nobody is logged in.
		updateGisInvisible(false);
	}

	final void updateSexIcon() {
		Drawable drawable = null;
		if ("male".equals(genderSetting)) {
			titleView.setCompoundDrawablePadding(ViewUtils.dpToPx(5f));
			drawable = getResources().getDrawable(R.drawable.location_male);
			// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleView.setCompoundDrawables(null, null, drawable, null);
		} else if ("female".equals(genderSetting)) {
			titleView.setCompoundDrawablePadding(ViewUtils.dpToPx(5f));
			drawable = getResources().getDrawable(R.drawable.location_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			titleView.setCompoundDrawables(null, null, drawable, null);
		} else {
			// Any value other than male or female removes the icon and the 5dp padding.
			titleView.setCompoundDrawables(null, null, null, null);
			titleView.setCompoundDrawablePadding(ViewUtils.dpToPx(0f));
		}
	}

	@Override
	protected final void initListeners() {
		pullRefreshList.setOnRefreshListener(new NearbyUserPullToRefreshListener(this));
		hintView.setHintClickListener(new NearbyUserClickListener(this));
		// The first page is requested only after the listeners are attached.
		loadData(true);
	}

	/**
	 * Package-level static entry that lets helper classes holding the activity reach the private
	 * loadData.
	 */
	static void loadData(NearbyUserActivity activity, boolean refresh) {
		activity.loadData(refresh);
	}

	private void loadData(boolean refresh) {
		hintView.setHintState(HintState.GONE);
		// Runs only when no load is in progress or the current page is 1, and the check uses page
		// before a refresh resets it. For example, a refresh while page 3 is loading is skipped.
		if (!pageLoader.isLoading() || page == 1) {
			if (refresh)
				page = 1;
			pageLoader.setLoadState(LoadState.load);
			UserAddress ua = UserAddress.getMyAddress();
			// Exact (0,0) coordinates count as having no location. The controller and
			// pull-to-refresh are then finished without data and the NO_GPS hint is shown instead
			// of sending a request.
			if (ua.latitude == 0 && ua.longitude == 0) {
				pageLoader.onLoadFinished(false, page, items.size(), null);
				pullRefreshList.onRefreshComplete();
				hintView.setHintState(HintState.NO_GPS);
			} else {
				ApiRequest request = new ApiRequest(ApiUrls.userGisSearchApi);
				request.putInt("page", page);
				// Twenty users are requested per page.
				request.putInt("limit", 20);
				request.putDouble("lng", UserAddress.getMyAddress().longitude);
				request.putDouble("lat", UserAddress.getMyAddress().latitude);
				// uid is added only for a logged-in user, and gender only when a filter is set, so
				// an empty filter asks for everyone.
				if (UserManager.getInstance().isLogin()) {
					request.putObject("uid", UserManager.getInstance().getCurUser().getId());
				}
				if (!TextUtils.isEmpty(genderSetting)) {
					request.putString("gender", genderSetting);
				}
				// Only the first-page request is marked as encrypted.
				request.setEncrypted(1 == page);
				// The response goes to NearbyUserLoadCallback together with the refresh flag.
				HttpRequestManager.sendRequest(getApplicationContext(), request, new NearbyUserLoadCallback(this, refresh));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			Analytics.onEvent("SY_010");
			// Dialog indices: 0 female only, 1 male only, 2 all, 3 clear location and exit.
			String[] items = { "只看女生", "只看男生", "查看全部", "清除位置并退出" };
			// Preselects the current filter: 2 by default, 0 for "female", 1 for "male". For
			// example, genderSetting "male" highlights index 1.
			int sex = 2;
			if ("female".equals(genderSetting)) {
				sex = 0;
			} else if ("male".equals(genderSetting)) {
				sex = 1;
			}
			DialogUtils.showFullOptionsDialog(items, "取消", null, null, R.style.simple_trans_dialog, Gravity.BOTTOM, new NearbyUserFilterListener(this), null,
					sex, R.color.record_N_8_cccccc);
		}
	}

	/**
	 * Static so it can be called without an instance; it sends the gisInvisible flag with uid and
	 * token, registers no callback, and does nothing when logged out.
	 */
	public static void updateGisInvisible(boolean invisible) {
		if (UserManager.getInstance().isLogin()) {
			final int uid = UserManager.getInstance().getCurUser().getId();
			final String token = UserManager.getInstance().getCurUser().getToken();
			final ApiRequest request = new ApiRequest(ApiUrls.opusInvisibleApi);
			request.putString("token", token);
			request.putInt("uid", uid);
			request.putBoolean("gisInvisible", invisible);
			HttpRequestManager.sendRequest(IchangApplication.getAppContext(), request, null);
		}
	}
}
