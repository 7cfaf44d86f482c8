package com.iflytek.ichang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's KTV rooms, with a button to create one. Each showing also asks whether the
 * rooms have new messages, for the badge of the room screen.
 */
public class KTVMYRoomFragment extends BaseFragment {
    PullToRefreshListView pullList;
    ListView listView;
    BaseHintView hintView;
    View createButton;
    KRoomListAdapter adapter;
    ListController loader;
    final KRoomAuthorityManager roomEnterHelper = new KRoomAuthorityManager();
    final List<KRoom> rooms = new ArrayList<KRoom>();

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_my;
    }

    @Override
    protected final void initViews() {
        pullList = findView(R.id.kroom_list);
        listView = pullList.getRefreshableView();
        hintView = findView(R.id.hintView);
        createButton = findView(R.id.kroom_create);
    }

    @Override
    protected final void initData() {
        adapter = new KRoomListAdapter(getHostContext());
        loader = new ListHelper(new ActionListener() {
            @Override
            public void onAction() {
                loadData();
            }
        }).attach(listView, adapter);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        listView.setOnItemClickListener(new KTVMYRoomItemClick(this));
        createButton.setOnClickListener(new KTVMYRoomCreateClick(this));
        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        hintView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    /** Reloads the user's rooms and their new-message state; signed out the list stays empty. */
    final void loadData() {
        if (loader == null) {
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            rooms.clear();
            adapter.setItems(rooms);
            loader.setState(LoadState.none);
            pullList.o();
            return;
        }
        if (rooms.isEmpty()) {
            loader.setState(LoadState.load);
        }
        int uid = UserManager.getInstance().getCurUser().getId();
        ApiRequest request = new ApiRequest("kRoomList");
        request.putInt("uid", uid);
        request.putInt("page", 1);
        request.putInt("limit", 100);
        HttpRequestManager.sendRequest(getHostContext(), request, new KTVMYRoomDataUiCallback(this));
        ApiRequest messages = new ApiRequest(ApiUrls.kRoomMessagesApi);
        messages.putInt("uid", uid);
        HttpRequestManager.sendRequest(getHostContext(), messages, new KTVMYRoomMessageCallback(this));
    }

    final void handleRoomResult(ApiResponse response) {
        pullList.o();
        if (response.result.isSuccess() || response.result.isNotData()) {
            rooms.clear();
            if (response.result.isSuccess()) {
                rooms.addAll(response.result.getListBody(KRoom.class));
            }
            adapter.setItems(rooms);
            loader.onLoadFinished(false, 1, rooms.size());
            hintView.setVisibility(View.GONE);
        } else {
            loader.setState(LoadState.error);
            if (rooms.isEmpty()) {
                hintView.setState(HintState.NO_NETWORK);
            }
        }
    }
}
