/*
 * Builds the song-picking home page: a header with a banner gallery and four entry buttons above
 * one list. That list mixes song cards, menu rows, notice rows and login hints, all held in items.
 * initData inflates the header, registers one item class per layout and requests the theme list.
 * onResume loads songs when the list is empty, otherwise re-runs refreshItems for the
 * recommendation block depending on login state, and requests banners while none are held.
 * recommendItems records which rows in items belong to the recommendation block so they can be
 * taken out again, and the callbacks are given this fragment to work on these shared lists.
 */
package com.iflytek.ichang.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.ThemeSongSortedActivity;
import com.iflytek.ichang.activity.album.ChorusShowActivity;
import com.iflytek.ichang.activity.studio.SingerSelectActivity;
import com.iflytek.ichang.activity.studio.ThemeListActivity;
import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.BannerInfo;
import com.iflytek.ichang.domain.UserAddress;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.CommentItem;
import com.iflytek.ichang.items.LoginHintInfo;
import com.iflytek.ichang.items.LoginHintItem;
import com.iflytek.ichang.items.MenuItem;
import com.iflytek.ichang.items.MenuItemData;
import com.iflytek.ichang.items.SongCardItem;
import com.iflytek.ichang.items.CommentItemData;
import com.iflytek.ichang.utils.ScreenInfo;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.gallery.AdvGallery;
import com.iflytek.ihou.chang.R;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 点歌首页
 *
 */
public class SelectSongChildFragment extends BaseFragment implements View.OnClickListener{
	PullToRefreshListView pullToRefreshList;
	ListView listView;
	/**
	 * 加载列表数据的loading/hint/retry等通用控制
	 */
	protected ListController loader = null;
	AdvGallery banner;
	/**
	 * 跳转按钮
	 */
	private View 	singerEntry,	// 歌星区域
	 				chorusEntry,	// 合唱合作区域
	 				themeEntry,	// 专题精选区域
	 				themeListEntry;	// 点歌单区域
	
	/**
	 * Every row the adapter shows; rows of the recommendation block are also tracked in
	 * recommendItems.
	 */
	List<Object> items = new ArrayList<Object>();
	List<Object> historyItems = new ArrayList<Object>();
	/**
	 * Rows of the recommendation block that are currently inside items, removed from items as a
	 * group before being rebuilt.
	 */
	List<Object> recommendItems = new ArrayList<Object>();
	int page = 0;
	ItemAdapter adapter = null;
	/**
	 * banner
	 */
	List<BannerInfo> banners;
	/**
	 * Set before a banner request is sent, so a resume while the flag is still true sends no
	 * second one.
	 */
	boolean bannerLoading = false;

	@Override
	protected final int getLayoutId() {
		return R.layout.layout_select_song_main;
	}

	@Override
	protected final void initViews() {
		pullToRefreshList = (PullToRefreshListView) findView(R.id.pull_to_refresh_list);
		listView = (ListView) pullToRefreshList.i();
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected final void initData() {
		LayoutInflater layoutInflater = getHostActivity().getLayoutInflater();
		//头布局
		View header = layoutInflater.inflate(R.layout.layout_select_song_main_header, null);
		banner = (AdvGallery) header.findViewById(R.id.banner);
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) banner.getLayoutParams();
		param.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// The banner is 2.5 times wider than tall: a 1080-px-wide screen gives a height of 432 px.
		param.height = (int) (ScreenInfo.getInstance((Context) getHostActivity()).getScreenWidth() / 2.5f);
		banner.setLayoutParams(param);
		singerEntry = header.findViewById(R.id.singerEntry);
		chorusEntry = header.findViewById(R.id.chorusEntry);
		themeEntry = header.findViewById(R.id.themeEntry);
		themeListEntry = header.findViewById(R.id.themeListEntry);
		adapter = new ItemAdapter(getHostActivity(), items);
		// Song cards are the only item type registered with a click listener.
		adapter.registerItem(R.layout.item_song_card, SongCardItem.class,
				32768, true, true, new SelectSongChildSongClickListener(this));
		adapter.registerItem(R.layout.item_menu_layout, MenuItem.class);
		adapter.registerItem(R.layout.item_notice, CommentItem.class);
		adapter.registerItem(R.layout.layout_listitem_logmhint, LoginHintItem.class);
        
		// The header is added before setAdapter and marked as not selectable.
		listView.addHeaderView(header, null, false);
		// No load action and no footer click listener are given, so this fragment adds no retry
		// action to the footer.
		loader = new ListHelper((com.iflytek.ichang.views.ActionListener) null).attach(listView, adapter);
		loader.setFooterClickListener((View.OnClickListener) null);
		// The footer is restyled through the parent of the hint view: 14 sp text, a height of 50
		// dp, no left margin and a white background.
		View footer = (View) loader.getHintView().getParent();
		loader.getHintView().setTextSize(14);
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) footer.getLayoutParams();
		param1.height = ViewUtils.dpToPx(50);
		param1.leftMargin = 0;
		footer.setLayoutParams(param1);
		footer.setBackgroundColor(0xFFFFFFFF);
		listView.setAdapter(adapter);

		ApiRequest request = new ApiRequest(ApiUrls.listThemeApi);
		// The theme list is requested once, when the views are built, and ThemeInfoCacheCallback
		// handles the response.
		HttpRequestManager.sendRequest(getHostActivity(), request, new ThemeInfoCacheCallback(this));
	}

	@Override
	protected final void initListeners() {
		singerEntry.setOnClickListener(this);
		chorusEntry.setOnClickListener(this);
		themeEntry.setOnClickListener(this);
		themeListEntry.setOnClickListener(this);
		pullToRefreshList.a(new SelectSongRefreshListener(this));
		banner.setOnBannerClickListener(new SelectSongChildBannerItemClickListener(this));
	}

	/**
	 * 推荐条目的点击监听
	 */
	View.OnClickListener createRecommendClickListener() {
		return new SelectSongChildRecommendClickListener(this);
	}

	/**
	 * 登录提示条目的点击监听
	 */
	View.OnClickListener createLoginClickListener() {
		return new SelectSongChildLoginClickListener(this);
	}

	KRoomAuthorityManager getAuthorityManager() {
		// Created on first use and reused afterwards.
		if (authorityManager == null) {
			authorityManager = new KRoomAuthorityManager();
		}
		return authorityManager;
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list triggers a full song load. Otherwise a logged-in user whose recommendation
		// block holds at most 2 rows gets a refresh, as does any logged-out user on every resume.
		if(StringUtils.isEmpty(items)) {
			loadSongs();
		} else if(recommendItems.size() <= 2 && UserManager.getInstance().isLogin()) { // 已登录刷新一次
			refreshItems(true);
		} else if(!UserManager.getInstance().isLogin()) {
			refreshItems(true);
		}
		// If banners are already held, only auto-scroll is restarted; no request is sent.
		if(StringUtils.isNotEmpty(banners)) {
			if(banner != null) {
				banner.startAutoScroll();
			}
		} else if (!bannerLoading) {
			bannerLoading = true;
			ApiRequest req = new ApiRequest(ApiUrls.listBannerApi);
			req.putInt("limit", 30);
			req.putInt("page", 1);
			req.putString("showPosition", "singBanner");
			req.setEncrypted(true);
			// Only the part before "省" is sent, so "湖南省" becomes "湖南"; a name without "省" is sent
			// unchanged.
			String province = UserAddress.getMyAddress().province;
			if (StringUtils.isNotEmpty(province)) {
				province = province.split("省")[0];
			}
			// A null province is sent as an empty string so the parameter is always present.
			req.putString("province", province == null ? "" : province);
			req.putString("cityCode", UserAddress.getMyAddress().cityCode);
			HttpRequestManager.sendRequest(getHostActivity(), req, new SelectSongChildBannerCallback(this));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the auto-scroll that onResume starts, so the banner does not scroll while the page
		// is hidden.
		if(banner != null) {
			banner.stopAutoScroll();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == singerEntry) { // 歌星点歌
			Analytics.onEvent("G004");
			SingerSelectActivity.start(getHostActivity(), 32768);
		} else if(v == chorusEntry) { // 合唱合作
			Analytics.onEvent("HC_001");
			ChorusShowActivity.start(getHostActivity(), 32768);
		} else if(v == themeEntry) { //专题精选
			ThemeSongSortedActivity.start((Context) getHostActivity());
		} else if(v == themeListEntry) { //点歌单
			Analytics.onEvent("G0016");
			ThemeListActivity.start(getHostActivity(), 32768);
		}
	}
	
	MenuItemData mySong;
	KRoomAuthorityManager authorityManager;
	/**
	 * 登录提示文字
	 */
	private LoginHintInfo tipItem;
	
    final void loadSongs() {
    	// page is set to 1 on every call, so each call asks for the first 20 recommended songs,
    	// and the request below is always encrypted.
    	page = 1;
    	// Returns while the footer shows a load in progress, so overlapping song requests are not
    	// sent.
    	if (loader.isLoading() || page == -1) {
    		return ;
    	}
		loader.setState(LoadState.load);
		ApiRequest request = new ApiRequest("listRecommendSong");
		request.putInt("page", page);
		request.putInt("limit", 20);
		request.setEncrypted(page == 1);
		HttpRequestManager.sendRequest(getHostActivity(), request, new SelectSongChildFragmentLoadCallback(this));
    }

    /**
     * 加载历史点播、推荐歌曲
     * @param: isLoad
     */
    void refreshItems(boolean isLoad) {
    	// Skipped while a load is shown as running, so it does not overlap loadSongs or an earlier
    	// refresh.
    	if (loader.isLoading())
    		return;
    	// The title row is built on each call and handed to the insert callback when logged in, or
    	// added directly when logged out.
    	CommentItemData recommendItem = new CommentItemData();
    	recommendItem.title = "猜你喜欢";
    	recommendItem.subtitle = "根据你的演唱风格推荐";
		if(!UserManager.getInstance().isLogin()) {
			// The old block is taken out of items before recommendItems is cleared. This stops
			// repeated logged-out resumes from stacking login hints in the list.
			items.removeAll(recommendItems);
			recommendItems.clear();
			LoginHintInfo loginItem = new LoginHintInfo();
			tipItem = loginItem;
			
			loginItem.loginRequired = true;
			loginItem.hintText = "登陆后才能查看哦~";
			recommendItems.add(recommendItem);
			recommendItems.add(loginItem);

			items.addAll(recommendItems);
			adapter.notifyDataSetChanged();
			// The footer shows a hint instead of loading, because nothing is requested while
			// logged out.
			loader.setState(LoadState.hint);
		} else {
			// Leftover rows are removed before the request: mySong if set, and the login hint from
			// a logged-out pass.
			if(mySong != null) {
				items.remove(mySong);
				mySong = null;
			}
			if(tipItem != null) {
				items.remove(tipItem);
				tipItem = null;
			}
			adapter.notifyDataSetChanged();
			loader.setState(LoadState.load);
			ApiRequest request = new ApiRequest(ApiUrls.personalRecommendSongListApi);
			request.putObject("uid", UserManager.getMyUserInfo().getId());
			// Encryption follows the current page, so it is on whenever loadSongs has just reset
			// page to 1.
			request.setEncrypted(page == 1);
			// isLoad and the title row are passed on, and the callback places the result in the
			// list.
			HttpRequestManager.sendRequest(getHostActivity(), request, new SelectSongChildInsertCallback(this, recommendItem, isLoad));
		}
    }

	int position = 0;
}
