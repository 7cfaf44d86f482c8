package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.domain.KRoomDynamic;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.BaseListAdapter;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dynamics tab of a room's detail screen: the room's comments, 20 a page. Tapping one makes it the
 * comment the screen's input answers.
 */
public class KTVRoomDetailDynamicFragment extends ScalableSubFragment {
    private String roomId;
    final List<KRoomDynamic> dynamics = new ArrayList<KRoomDynamic>();
    DynamicAdapter adapter;
    ListController loadMoreController;
    int page = 1;

    /** Comment rows: who wrote them and what. */
    final class DynamicAdapter extends BaseListAdapter<KRoomDynamic> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getHostContext()).inflate(R.layout.kroom_dynamic_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.dynamic_from)).setText(getItem(position).fromNickName);
            ((TextView) convertView.findViewById(R.id.dynamic_content)).setText(getItem(position).content);
            return convertView;
        }
    }

    public static KTVRoomDetailDynamicFragment newInstance(String kRoomId) {
        KTVRoomDetailDynamicFragment fragment = new KTVRoomDetailDynamicFragment();
        Bundle args = new Bundle();
        args.putString("kRoomId", kRoomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_dynamic_list;
    }

    @Override
    protected final void initViews() {
        pullToRefreshList = findView(R.id.kroom_dynamic_list);
        listView = pullToRefreshList.getRefreshableView();
    }

    @Override
    protected final void initData() {
        roomId = getArguments() != null ? getArguments().getString("kRoomId") : null;
        adapter = new DynamicAdapter();
        loadMoreController = new ListHelper(new ActionListener() {
            @Override
            public void onAction() {
                requestPage();
            }
        }).attach(listView, adapter);
        listView.setAdapter(adapter);
    }

    @Override
    protected final void initListeners() {
        pullToRefreshList.b(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof KRoomDynamic && getHostActivity() instanceof KTVRoomDetailActivity) {
                    ((KTVRoomDetailActivity) getHostActivity()).setReplyTo((KRoomDynamic) item);
                }
            }
        });
    }

    /** Clears the list and loads the first page again. */
    public final void refresh() {
        dynamics.clear();
        if (adapter != null) {
            adapter.setItems(dynamics);
        }
        page = 1;
        requestPage();
    }

    final void requestPage() {
        if (loadMoreController == null || loadMoreController.isLoading()) {
            return;
        }
        loadMoreController.setLoadState(LoadState.load);
        ApiRequest request = new ApiRequest("kRoomDynamic");
        request.putString("kRoomId", roomId);
        request.putInt("page", page);
        request.putInt("limit", 20);
        HttpRequestManager.sendRequest(getHostContext(), request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                onPage(response);
            }
        });
    }

    private void onPage(ApiResponse response) {
        if (page == 1) {
            switchToTab();
        }
        if (response.result.isSuccess()) {
            List<KRoomDynamic> list = response.result.getListBody(KRoomDynamic.class);
            if (page == 1) {
                dynamics.clear();
            }
            dynamics.addAll(list);
            adapter.setItems(dynamics);
            page++;
            loadMoreController.onLoadFinished(list.size() >= 20, page, dynamics.size());
        } else if (handleStatusCode(response.result.status)) {
            loadMoreController.setLoadState(LoadState.none);
        } else if (response.result.isNotData()) {
            loadMoreController.onLoadFinished(false, page, dynamics.size());
        } else {
            ToastUtils.show(NetworkUtils.isNetworkAvailable(getHostContext()) ? 2131230868 : 2131230940);
            loadMoreController.setLoadState(LoadState.error);
        }
    }

    @Override
    public final boolean handleResult(boolean force, Object room) {
        if (force || (NetworkUtils.isNetworkAvailable(getHostContext()) && checkRoomDetail(0))) {
            refresh();
            return true;
        }
        return false;
    }

    @Override
    public final void switchToTab() {
        if (getHostActivity() instanceof KTVRoomDetailActivity) {
            ((KTVRoomDetailActivity) getHostActivity()).refreshPage(0);
        }
    }

    @Override
    public final boolean canLoadMore() {
        if (listView == null || listView.getChildCount() == 0) {
            return false;
        }
        return listView.getFirstVisiblePosition() != 0 || listView.getChildAt(0).getTop() < 0;
    }
}
