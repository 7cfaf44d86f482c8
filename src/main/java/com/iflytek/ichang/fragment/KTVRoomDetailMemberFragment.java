package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.adapter.MemberActionListener;
import com.iflytek.ichang.adapter.MemberItemListener;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.utils.BaseListAdapter;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Member tab of a room's detail screen, 20 members a page from kRoomMember, with a search bar.
 * The member search screen reuses it to show the members found for a keyword.
 */
public class KTVRoomDetailMemberFragment extends ScalableSubFragment {
    KRoom room;
    private String keyword;
    /** False for search results: no search bar and no paging. */
    private boolean browsing = true;
    final List<KRoomMember> members = new ArrayList<KRoomMember>();
    MemberAdapter adapter;
    ListController loadMoreController;
    private MemberActionListener actionListener;
    private com.handmark.pulltorefresh.library.i touchCallback;
    /** Next page to ask for; 1 before the first load. */
    int page = 1;

    /** Member rows; a tap opens the member's page. */
    final class MemberAdapter extends BaseListAdapter<KRoomMember> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getHostContext()).inflate(R.layout.kroom_member_item, parent, false);
            }
            KRoomMember member = getItem(position);
            ((TextView) convertView.findViewById(R.id.member_name)).setText(member.nickname);
            convertView.setSelected(member.selected);
            return convertView;
        }
    }

    public static KTVRoomDetailMemberFragment newInstance(KRoom room) {
        KTVRoomDetailMemberFragment fragment = new KTVRoomDetailMemberFragment();
        Bundle args = new Bundle();
        args.putSerializable("room", room);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param browsing false for a page of search results for keyword
     */
    public static KTVRoomDetailMemberFragment newInstance(KRoom room, String keyword, boolean browsing) {
        KTVRoomDetailMemberFragment fragment = newInstance(room);
        fragment.keyword = keyword;
        fragment.browsing = browsing;
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_member;
    }

    @Override
    protected final void initViews() {
        pullToRefreshList = findView(R.id.kroom_member_list);
        listView = pullToRefreshList.getRefreshableView();
        View searchBar = findView(R.id.kroom_member_search);
        searchBar.setVisibility(browsing ? View.VISIBLE : View.GONE);
        searchBar.setOnClickListener(new MemberSearchClickListener(this));
    }

    @Override
    protected final void initData() {
        if (getArguments() != null) {
            room = (KRoom) getArguments().getSerializable("room");
        }
        adapter = new MemberAdapter();
        adapter.setItems(members);
        loadMoreController = new ListHelper(new MemberDialogConfirmListener(this)).attach(listView, adapter);
        loadMoreController.setRetryListener(new MemberReloadClickListener(this));
        listView.setAdapter(adapter);
        if (!browsing) {
            loadMoreController.setState(LoadState.complete);
        }
    }

    @Override
    protected final void initListeners() {
        final MemberItemListener itemListener = new MemberItemClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof KRoomMember) {
                    itemListener.onMemberItemClick((KRoomMember) item);
                }
            }
        });
        pullToRefreshList.b(false);
        if (touchCallback != null) {
            pullToRefreshList.a(touchCallback);
        }
    }

    public final void setMembers(List<KRoomMember> list) {
        members.clear();
        members.addAll(list);
        if (adapter != null) {
            adapter.setItems(members);
        }
    }

    final void addMembers(List<KRoomMember> list) {
        members.addAll(list);
        adapter.setItems(members);
    }

    /** New search results replace the shown members. */
    public final void updateMembers(List<KRoomMember> list, String keyword) {
        this.keyword = keyword;
        setMembers(list);
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    public final void setActionListener(MemberActionListener listener) {
        actionListener = listener;
    }

    public final MemberActionListener getActionListener() {
        return actionListener;
    }

    /** Touches of the list go to this callback first (the search screen hides its keyboard). */
    public final void setOnRefreshListener(com.handmark.pulltorefresh.library.i callback) {
        touchCallback = callback;
        if (pullToRefreshList != null) {
            pullToRefreshList.a(callback);
        }
    }

    final void showLoading() {
        if (loadMoreController != null && !loadMoreController.isLoading()) {
            loadMoreController.setLoadState(LoadState.load);
        }
    }

    final void requestPage() {
        ApiRequest request = new ApiRequest("kRoomMember");
        request.putString("kRoomId", room.kRoomId);
        if (keyword != null) {
            request.putString("nickname", keyword);
        }
        request.putInt("page", page);
        request.putInt("limit", 20);
        HttpRequestManager.sendRequestWithListener(IchangApplication.getInstance().getApplicationContext(), request,
                "kRoomMember", new MemberListResultCallback(this));
    }

    static void onMembersLoaded(KTVRoomDetailMemberFragment fragment) {
        fragment.loadMoreController.onLoadFinished(true, fragment.page, fragment.members.size());
    }

    static void onNoMoreMembers(KTVRoomDetailMemberFragment fragment) {
        fragment.loadMoreController.onLoadFinished(false, fragment.page, fragment.members.size());
    }

    static void onMembersLoadFailed(KTVRoomDetailMemberFragment fragment) {
        fragment.loadMoreController.setLoadState(LoadState.error);
    }

    @Override
    public final boolean handleResult(boolean force, Object room) {
        if (room instanceof KRoom) {
            this.room = (KRoom) room;
        }
        if (!browsing || this.room == null) {
            return false;
        }
        if (force || (NetworkUtils.isNetworkAvailable(getHostContext()) && checkRoomDetail(2))) {
            page = 1;
            showLoading();
            requestPage();
            return true;
        }
        return false;
    }

    @Override
    public final void switchToTab() {
        if (getHostActivity() instanceof KTVRoomDetailActivity) {
            ((KTVRoomDetailActivity) getHostActivity()).refreshPage(2);
        }
    }

    @Override
    public final boolean canLoadMore() {
        if (listView == null || listView.getChildCount() == 0) {
            return false;
        }
        if (listView.getFirstVisiblePosition() != 0) {
            return true;
        }
        View first = listView.getChildAt(0);
        return first.getTop() < 0;
    }
}
