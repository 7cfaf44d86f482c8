/*
 * Lists the signed-in user's favorite MVs in a pull-to-refresh list, 20 per page. loadFavorites is
 * the only place requests are built; initData and onResume call it directly, and the separate
 * listener classes reach it through the static requestFavorites. MyFavoriteLoadCallback receives
 * the reload flag along with the activity, while page and the items list persist across loads. On
 * destroy it asks UserManager to refresh the user's own details.
 */
package com.iflytek.ichang.activity.user;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.TitleBaseActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.FavoriteMvItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends TitleBaseActivity {
	public static void start(Context context){
		Intent i = new Intent(context,MyFavoriteActivity.class);
		context.startActivity(i);
	}

	/**
	 * Lets the listeners load the favorites list.
	 */
	static void requestFavorites(MyFavoriteActivity activity, boolean reload) {
		// The private loader can be reached from the listener classes only through this method.
		activity.loadFavorites(reload);
	}

	List<Object> items;
	ItemAdapter adapter;
	PullToRefreshListView pullListView;
	private ListView listView;
	BaseHintView hintView;
	ListController stateView = null;
	private ListHelper stateManager = null;
	/**
	 * Created on first use in initListeners and kept, so the same listener object is handed over.
	 */
	private com.handmark.pulltorefresh.library.m<ListView> refreshListener;
	int page = 1;

	@Override
	protected final int getLayoutResId() {
		return R.layout.activity_my_favorites;
	}

	@Override
	protected final void initViews() {
		setTitleText("\u6211\u7684\u6536\u85cf");
		pullListView = findViewByIdTyped(R.id.listView);
		listView = pullListView.i();
		hintView = findViewByIdTyped(R.id.hintView);
	}

	@Override
	protected final void initData() {
		items = new ArrayList<Object>();
		adapter = new ItemAdapter(this, items);
		adapter.registerItem(R.layout.item_homepage, FavoriteMvItem.class, new Object[0]);
		stateManager = new ListHelper(new MyFavoriteStateCallback(this));
		stateView = stateManager.attach(listView,adapter);
		listView.setAdapter(adapter);
		loadFavorites(true);
	}

	@Override
	protected final void initListeners() {
		pullListView.a(refreshListener == null ? refreshListener = new MyFavoriteRefreshListener(this) : refreshListener);
			stateView.setListener(new MyFavoriteListener(this));
			hintView.setHintListener(HintState.NO_NETWORK, new MyFavoriteHintListener(this));
	}
	
	@Override
	protected void onResume() {
		// With a load already running, a resume adds no second request.
		super.onResume();
		// Every resume reloads from the first page, unless a load is still running.
		if (!stateView.isLoading())
			loadFavorites(true);
	}
	
	@Override
	protected synchronized void onDestroy() {
		try {
			// Any exception from the details request is swallowed, so super.onDestroy still runs.
			UserManager.getInstance().requestMySelfDetails(getApplicationContext(), new MyFavoriteUserCallback(this));
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}

	/**
	 * @param reload : true 重新加载 false 继续加载；
	 */
	private void loadFavorites(boolean reload) {
		// Signed out, it returns before touching the hint or the list state.
		if (!UserManager.getInstance().isLogin())
			return;
		int uid = UserManager.getInstance().getCurUser().getId();
		hintView.setHintState(HintState.GONE);
		// A request goes out when idle, or whenever page is 1 even while busy, so a reload during
		// a first-page load sends a second request.
		if (!stateView.isLoading() || page == 1){
			// A reload resets page to 1; a continuation sends the current page.
			if (reload)
				page = 1;
			stateView.setState(LoadState.load);
			ApiRequest request = new ApiRequest(ApiUrls.listFavoriteMVApi);
			request.putInt("uid", uid);
			request.putInt("page", page);
			request.putInt("limit", 20);
			// Only reloads are sent encrypted.
			request.setEncrypted(reload);
			HttpRequestManager.sendRequest(getApplicationContext(), request, new MyFavoriteLoadCallback(this, reload));
		}
	}
}
