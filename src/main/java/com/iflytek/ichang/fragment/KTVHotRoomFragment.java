package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot KTV rooms, 20 a page, with pull-to-refresh. Made by newInstance it shows the rooms found for
 * a search keyword instead, and the search screen hands it later results with updateRooms.
 */
public class KTVHotRoomFragment extends BaseFragment {
    PullToRefreshListView pullList;
    ListView listView;
    BaseHintView hintView;
    KRoomListAdapter adapter;
    ListController loader;
    final KRoomAuthorityManager roomEnterHelper = new KRoomAuthorityManager();
    final List<KRoom> rooms = new ArrayList<KRoom>();
    int page = 1;
    /** Search keyword; null for the hot list. */
    private String keyword;
    private com.handmark.pulltorefresh.library.i touchCallback;

    /**
     * A page showing search results: rooms found for keyword (null when none), touches of the list
     * going to touchCallback first.
     */
    public static KTVHotRoomFragment newInstance(String keyword, List<KRoom> list, com.handmark.pulltorefresh.library.i touchCallback) {
        KTVHotRoomFragment fragment = new KTVHotRoomFragment();
        fragment.keyword = keyword;
        fragment.page = 2;
        if (list != null) {
            fragment.rooms.addAll(list);
        }
        fragment.touchCallback = touchCallback;
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_list;
    }

    @Override
    protected final void initViews() {
        pullList = findView(R.id.kroom_list);
        listView = pullList.getRefreshableView();
        hintView = findView(R.id.hintView);
    }

    @Override
    protected final void initData() {
        adapter = new KRoomListAdapter(getHostContext());
        adapter.setItems(rooms);
        loader = new ListHelper(new KTVHotRoomReloadListener(this)).attach(listView, adapter);
        loader.setOnFooterClickListener(new KTVHotRoomReloadClick(this));
        listView.setAdapter(adapter);
        if (keyword == null) {
            loadData();
        } else {
            loader.setState(rooms.size() < 20 ? LoadState.complete : LoadState.hint);
        }
    }

    @Override
    protected final void initListeners() {
        listView.setOnItemClickListener(new KTVHotRoomItemClick(this));
        pullList.setOnRefreshListener(new KTVHotRoomPullListener(this));
        hintView.setOnRetryClickListener(new KTVHotRoomRetryClick(this));
        if (touchCallback != null) {
            pullList.a(touchCallback);
        }
    }

    /** Search results for a new keyword replace the shown rooms. */
    public final void updateRooms(String keyword, List<KRoom> list) {
        this.keyword = keyword;
        page = 2;
        rooms.clear();
        if (list != null) {
            rooms.addAll(list);
        }
        if (adapter != null) {
            adapter.setItems(rooms);
            loader.setState(rooms.size() < 20 ? LoadState.complete : LoadState.hint);
            listView.setSelection(0);
        }
    }

    /** Shows the loading hint while nothing is listed and loads the first page. */
    final void loadData() {
        if (rooms.isEmpty()) {
            showLoadingView();
        }
        refreshRooms();
    }

    final void refreshRooms() {
        page = 1;
        requestRooms();
    }

    final void showLoadingView() {
        hintView.setVisibility(View.GONE);
        loader.setState(LoadState.load);
    }

    /** Asks for the current page: the hot list, or more rooms for the search keyword. */
    final void requestRooms() {
        ApiRequest request = new ApiRequest("kRoomList");
        if (keyword != null) {
            request.putString("key", keyword);
        }
        request.putInt("page", page);
        request.putInt("limit", 20);
        request.setRefresh(page == 1);
        HttpRequestManager.sendRequest(getHostContext(), request, new KTVHotRoomDataUiCallback(this));
    }

    /** One page of rooms: the first replaces the list, later ones are appended. */
    final void handleRoomResult(ApiResponse response) {
        pullList.o();
        if (response.result.isSuccess()) {
            List<KRoom> list = response.result.getListBody(KRoom.class);
            if (page == 1) {
                rooms.clear();
            }
            rooms.addAll(list);
            page++;
            adapter.setItems(rooms);
            loader.onLoadFinished(list.size() >= 20, page, rooms.size());
            hintView.setVisibility(View.GONE);
        } else if (response.result.isNotData()) {
            if (page == 1) {
                rooms.clear();
                adapter.setItems(rooms);
            }
            loader.onLoadFinished(false, page, rooms.size());
        } else {
            loader.setState(LoadState.error);
            if (rooms.isEmpty()) {
                hintView.setState(HintState.NO_NETWORK);
            }
        }
    }
}
