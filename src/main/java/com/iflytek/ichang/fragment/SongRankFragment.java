/*
 * Lists the works recorded against one song, loaded 20 per page into a touch-aware list with a
 * BottomBarLayout header; the type argument picks both the endpoint and the row style.
 * initArguments must run before initViews so that type and song can be read. initData then builds
 * the adapter and controller and sends the first request, and initListeners wires item clicks and
 * hint retries. Helper listeners in this package share page, works, scrollTop, selectedIndex and
 * the load-state controller through package-private fields. A page value of -1 stops further
 * loading.
 */
package com.iflytek.ichang.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.iflytek.ichang.adapter.ItemAdapter;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.items.RankWorksItem;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.BottomBarLayout;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ichang.views.PullToRefreshSpecialListView;
import com.iflytek.ichang.views.TouchListView;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

public class SongRankFragment extends BaseFragment {
	private PullToRefreshSpecialListView listView; // 外围listView
	private TouchListView touchListView;
	/**
	 * -1 means no further page should be requested, and loadSongWorks checks for it.
	 */
	int page = 1;
	List<WorksInfo> works = new ArrayList<WorksInfo>();
	ListController loadStateController;
	ItemAdapter adapter = null;
	BaseHintView hintView;

	BottomBarLayout headerView;
	int scrollTop = 0;
	int selectedIndex = 0;

	private Song song;

	/**
	 * "single_singer_type" selects the MV-by-song endpoint; "chorus_type" selects the chorus
	 * endpoint plus type=0; any other value also uses the chorus endpoint, but without the type
	 * parameter.
	 */
	String type;

	public final void initArguments(String type, Song song) {
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putSerializable("song", song);
		this.setArguments(args);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_song_list;
	}

	@Override
	@SuppressLint("InflateParams")
	protected final void initViews() {
		// The arguments come from initArguments; type and song stay null if none were set.
		Bundle args = getArguments();
		if (args != null) {
			this.type = args.getString("type");
			this.song = (Song) args.get("song");
		}
		this.listView = ((PullToRefreshSpecialListView) findView(R.id.listView));
		this.hintView = ((BaseHintView) findView(R.id.hintView));
	}

	@Override
	protected final void initData() {
		this.listView.a(new SongRankScrollListener(this));
		this.listView.b(false);
		this.touchListView = ((TouchListView) this.listView.getRefreshableView());
		this.headerView = new BottomBarLayout(getHostActivity());
		// The header is added before setAdapter, which older ListView versions require.
		this.touchListView.addHeaderView(this.headerView);
		this.adapter = new ItemAdapter(getHostActivity(),
				this.works);
		// RankWorksItem receives the same type string that picks the endpoint.
		this.adapter.registerItem(RankWorksItem.class, this.type);
		this.touchListView.setTouchScrollListener(new SongRankScrollHandler(this));
		this.loadStateController = new ListHelper(new SongRankEmptyRetryListener(this)).attach(
				this.touchListView, this.adapter);
		this.loadStateController.setOnFooterClickListener(new SongRankRefreshClickListener(this));
		this.touchListView.setAdapter(this.adapter);
		// The first page is requested as soon as data is set up, before initListeners wires
		// clicks.
		loadSongWorks();
	}

	@Override
	protected final void initListeners() {
		this.touchListView
				.setOnItemClickListener(new SongRankItemClickListener(this));
		this.hintView.setOnRetryClickListener(new SongRankRetryClickListener(this));
	}

	final void loadSongWorks() {
		// Nothing is sent while a load is in progress or after paging has been marked finished
		// with -1.
		if ((!this.loadStateController.isLoading()) && (this.page != -1)) {
			this.loadStateController.setLoadState(LoadState.load);
			// For example, type "single_singer_type" sends listMVBySongApi, while "chorus_type"
			// sends chorusListBySidApi.
			String cmd = "single_singer_type".equals(this.type) ? ApiUrls.listMVBySongApi
					: ApiUrls.chorusListBySidApi;
			ApiRequest request = new ApiRequest(cmd);
			request.putString("sid", this.song.uuid);
			request.putInt("page", this.page);
			request.putInt("limit", 20);
			if (this.type.equals("chorus_type")) {
				request.putInt("type", 0);
			}
			// Only the first page is marked encrypted; page 1 gives true and page 2 gives false.
			request.setEncrypted(1 == this.page);

			HttpRequestManager.sendRequest(getHostActivity(), request, new SongRankResponseListener(this));
		}
	}
	
	/**
	 * Acts only when indexX is 0 and the list exists, scrolling to position 0 with indexY as the
	 * pixel offset from the top; every other call is ignored.
	 */
	public final void restoreScrollPosition(int indexX, int indexY) {
		if (indexX == 0 && touchListView != null) {
			touchListView.setSelectionFromTop(indexX, indexY);
		}
	}
}
