/*
 * Shows paged artist and song results. It reads the keyword, display mode, adapter-change flag,
 * search mode and an optional hot-search flag from getParams() at indexes 0 to 4. onResume reruns
 * the first page unless the query is unchanged and results are already shown; retrySearch asks for
 * the next page. search remembers the last keyword, page type, search mode and hot flag, and skips
 * a request that would only repeat the first page of the same query. In mode 4 a stub adds a
 * finish button that shows the application's song count and opens KTVRoomSongEditActivity.
 */
package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.activity.KTVRoomSongEditActivity;
import com.iflytek.ichang.adapter.ArtistAndSongAdapter;
import com.iflytek.ichang.adapter.SongCheckListener;
import com.iflytek.ichang.domain.ArtistAndSongInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面的匹配结果列表
 */
public class SearchedArtistAndSongFragment extends BaseFragment implements View.OnClickListener {
	
	public static final String TAG = SearchedArtistAndSongFragment.class.getSimpleName();
	protected PullToRefreshListView refreshListView;
	protected ListView listView;
	/**
	 * Page last requested: set to 1 by a first-page search and incremented by each next-page
	 * search.
	 */
	protected int page;
	protected List<ArtistAndSongInfo> artistSongItems;
	protected ArtistAndSongAdapter adapter;
	protected String keyword;
	/**
	 * -1 means no search mode is known yet; initData and onResume do not search while it is -1.
	 */
	protected int searchMode = -1;
	protected boolean isHotSearch = false;
	protected View contentView;
	protected ViewStub hintStub;
	protected BaseHintView hintView;
	protected Button completeButton = null;
	protected int mode = 32768;
	protected ListController pageLoader;

	/** 加载下一页 */
	void retrySearch() {
		refreshListView.b(false);
		showLoading();
		// Params, when present, override the current fields; index 4 is optional and defaults to
		// false.
		if (this.params != null) {
			this.keyword = (String) this.getParams()[0];
			searchMode = (Integer) this.getParams()[3];
			isHotSearch = this.getParams().length > 4 ? (Boolean) this.getParams()[4] : false;
		}
		if (StringUtils.isNotEmpty(this.keyword)) {
			// With nothing loaded yet, page goes to 0 so that the increment in search requests
			// page 1. For example, an empty adapter gives page 0, and search with page type 1 then
			// sends page 1.
			if (adapter != null && adapter.isEmpty()) {
				page = 0;
			}
			search(this.keyword, 1, searchMode);
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.search_result_list;
	}

	@Override
	protected final void initViews() {
		refreshListView = findViewByIdTyped(R.id.resultList);
		hintStub = findViewByIdTyped(R.id.hintStub);
		hintView = findViewByIdTyped(R.id.hintView);
		listView = refreshListView.i();
		refreshListView.b(false);

		pageLoader = new ListHelper(new SearchedArtistAndSongRetryListener(this)).attach(listView, adapter);
		pageLoader.setOnRetryClickListener(new SearchedArtistAndSongRetryClickListener(this));

		this.page = 1;
		// Index 1 of the params is the display mode; without params it stays 32768 or the restored
		// value.
		if (this.params != null)
			mode = (Integer) this.getParams()[1];

		initAdapter();
		listView.setAdapter(adapter);

		// The hint stub and finish button exist only in mode 4; initListeners uses the same check
		// before touching completeButton.
		if (mode == 4) {
			hintStub.inflate();
			completeButton = (Button) findViewByIdTyped(R.id.completeBn);
			updateCompleteButton();
		}
	}

	/**
	 * The list and adapter are created only when missing, so calling this again keeps the items
	 * already loaded.
	 */
	protected void initAdapter() {
		if (artistSongItems == null)
			artistSongItems = new ArrayList<ArtistAndSongInfo>();

		if (adapter == null)
			adapter = new ArtistAndSongAdapter(getHostActivity(), artistSongItems, mode, createItemListener());
	}

	@Override
	protected final void restoreState(Bundle savedInstanceState) {
		mode = savedInstanceState.getInt("mMode", 32768);
		keyword = savedInstanceState.getString("mWordInEditText");
		searchMode = savedInstanceState.getInt("mSearchMode");
		isHotSearch = savedInstanceState.getBoolean("mIsHotSearch");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mMode", mode);
		outState.putString("mWordInEditText", keyword);
		outState.putInt("mSearchMode", searchMode);
		outState.putBoolean("mIsHotSearch", isHotSearch);
	}

	protected final void updateCompleteButton() {
		int count = IchangApplication.getInstance().getSongCount();
		// A count of 0 shows a plain label on a transparent background. Otherwise the count goes
		// into the label, so 3 songs read "完成（3）", with the button drawable as background.
		if (count == 0) {
			completeButton.setText(String.format("完成", count));
			completeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else {
			completeButton.setText(String.format("完成（%d）", count));
			completeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_little_button));
		}
	}

	protected final SongCheckListener createItemListener() {
		return new SearchedSongSelectListener(this);
	}

	@Override
	protected final void initData() {
		if (this.params != null) {
			this.keyword = (String) this.getParams()[0];
			// A null value at index 3 becomes -1, which blocks searching.
			searchMode = (Integer) this.getParams()[3] == null ? -1 : (Integer) this.getParams()[3];
			isHotSearch = this.getParams().length > 4 ? (Boolean) this.getParams()[4] : false;
			adapter.setKeyword(this.keyword);
		}
		// Once initData has a usable query, onResume skips the firstLoad path. It then searches
		// only when the adapter is empty or the params report an adapter change.
		if (StringUtils.isNotEmpty(this.keyword) && searchMode != -1)
			firstLoad = false;
	}

	private boolean firstLoad = true;
	@Override
	public void onResume() {
		super.onResume();
		boolean isAdapterChange = false;
		if (this.params != null) {
			// Index 2 is the adapter-change flag; it is ignored when the keyword has not changed.
			isAdapterChange = (Boolean) this.getParams()[2];
			String word = (String) this.getParams()[0];
			if (word.equals(keyword)) {
				isAdapterChange = false;
			}
			keyword = word;
			searchMode = (Integer) this.getParams()[3] == null ? -1 : (Integer) this.getParams()[3];
			isHotSearch = this.getParams().length > 4 ? (Boolean) this.getParams()[4] : false;
			adapter.setKeyword(this.keyword);
		}
		if (StringUtils.isNotEmpty(this.keyword) && searchMode != -1) {
			// 避免首次重复查询, 判断isAdapterChange
			if (firstLoad) {
				firstLoad = false;
			} else {
				if (!isAdapterChange && adapter != null && !adapter.isEmpty())
					return;
			}
			// Page type 0 is a first-page search, which clears the current items.
			search(this.keyword, 0, searchMode);
		}
	}

	@Override
	protected final void initListeners() {
		hintView.bindState(HintState.NO_SONG_ARTIST_SEARCH_RESULT, hintClickListener);
		if (mode == 4)
			completeButton.setOnClickListener(this);
	}

	private View.OnClickListener hintClickListener = new SearchedArtistAndSongFeedbackListener(this);

	@Override
	public void onClick(View v) {
		if (contentView != v) {
			if (completeButton == v) {
				KTVRoomSongEditActivity.startSelectSongs(getHostActivity());
			}
		}
	}

	private String lastKeyword = "";
	private int lastPageType = 0;
	private int lastSearchMode = 0;
	private boolean lastHotSearch = false;

	private void search(String keyword, int pageType, int searchMode) {

		boolean isHotSearch = this.isHotSearch;

		// A repeat is skipped only when keyword, search mode and hot flag all match the last
		// search, page is 1 and the page type is 0. A next-page call (page type not 0) always goes
		// through.
		boolean needSearch = !StringUtils.isEmpty(keyword)
				&& (!lastKeyword.equals(keyword) || page != 1 || pageType != 0 || lastSearchMode != searchMode || lastHotSearch != isHotSearch);
		if (needSearch) {
			lastKeyword = keyword;
			lastPageType = pageType;
			lastSearchMode = searchMode;
			lastHotSearch = isHotSearch;
			hintView.showState(HintState.GONE);
			refreshListView.a((View) null);

			// A first-page request clears the adapter and starts over at page 1; any other page
			// type moves on one page.
			if (pageType == 0) {
				adapter.clearItems();
				page = 1;
			} else {
				page++;
			}
			showLoading();
			// The second constructor argument comes from usesHotSearchApi, which is false here;
			// each page asks for 10 rows.
			ApiRequest request = new ApiRequest(getSearchApi(), usesHotSearchApi());
			request.putString("keyword", keyword);
			request.putInt("page", page);
			request.putInt("limit", 10);
			request.putInt("searchMode", searchMode);
			request.putBoolean("isHotSearch", isHotSearch);

			HttpRequestManager.sendRequestFull(getHostActivity(), request, null, null, new SearchedArtistAndSongCallback(this));
		}
	}

	protected String getSearchApi() {
		return "searchSongAndArtist";
	}

	protected boolean usesHotSearchApi() {
		return false;
	}

	final void showLoading() {
		// The state is left alone while a load is already running.
		if (!pageLoader.isLoading()) {
			pageLoader.setLoadState(LoadState.load);
		}
	}

	protected final void notifyLoaded() {
		if (pageLoader != null) {
			// Reports the current page and item count to the list helper, with 0 items when there
			// is no adapter.
			pageLoader.onPageLoaded(true, page, adapter == null ? 0 : adapter.getCount(), null);
		}
	}
}
