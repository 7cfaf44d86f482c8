package com.iflytek.ichang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.BaseListAdapter;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.ActionListener;
import com.iflytek.ichang.views.ListController;
import com.iflytek.ichang.views.ListHelper;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends, to invite one into a room. The first page is kept on the device and shown
 * at once on the next visit while the fresh list loads.
 */
public class KTVRoomDetailFriendFragment extends BaseFragment {
    private static final String CACHE_KEY = "kroom_invite_friends";

    private KRoom room;
    ListView listView;
    final List<User> friends = new ArrayList<User>();
    FriendAdapter adapter;
    ListController loader;
    /** Next page to ask for. */
    int pageIndex = 1;
    /** True while the shown first page came from the device, so it is not saved again. */
    boolean loadedFromCache;
    /** The friend the invite dialog is about. */
    User selectedUser;
    private FriendDialogHolder dialogHolder;

    /** Friend rows: the nickname. */
    final class FriendAdapter extends BaseListAdapter<User> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getHostContext()).inflate(R.layout.kroom_friend_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.friend_name)).setText(getItem(position).getNickname());
            return convertView;
        }
    }

    public static KTVRoomDetailFriendFragment newInstance(KRoom room) {
        KTVRoomDetailFriendFragment fragment = new KTVRoomDetailFriendFragment();
        Bundle args = new Bundle();
        args.putSerializable("room", room);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_kroom_friend;
    }

    @Override
    protected final void initViews() {
        listView = findView(R.id.friend_list);
    }

    @Override
    protected final void initData() {
        room = (KRoom) getArguments().getSerializable("room");
        dialogHolder = new FriendDialogHolder(this);
        adapter = new FriendAdapter();
        loader = new ListHelper(new ActionListener() {
            @Override
            public void onAction() {
                requestPage();
            }
        }).attach(listView, adapter);
        listView.setAdapter(adapter);
        List<User> cached = PreferenceUtils.getInstance().getList(CACHE_KEY, User.class);
        if (cached != null && !cached.isEmpty()) {
            loadedFromCache = true;
            displayFriends(this, cached);
        }
        pageIndex = 1;
        requestPage();
    }

    @Override
    protected final void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof User) {
                    dialogHolder.show((User) item);
                }
            }
        });
    }

    final void requestPage() {
        if (!UserManager.getInstance().isLogin() || loader.isLoading()) {
            return;
        }
        loader.setLoadState(LoadState.load);
        // The plain list of friends; version 2.0 gives the my-follows tab's {totalCount, friendInfoList}.
        ApiRequest request = new ApiRequest("listFriend_v1.0");
        request.putInt("uid", UserManager.getInstance().getCurUser().getId());
        request.putInt("page", pageIndex);
        request.putInt("limit", 20);
        HttpRequestManager.sendRequest(getHostContext(), request, new FriendListResultCallback(this));
    }

    /** Keeps the first page on the device. */
    final void saveFriends(List<User> list) {
        if (pageIndex == 1) {
            PreferenceUtils.getInstance().putObject(CACHE_KEY, list);
        }
    }

    /** A fresh first page replaces what is shown (the cached copy too); later pages are appended. */
    static void displayFriends(KTVRoomDetailFriendFragment fragment, List<User> list) {
        if (fragment.pageIndex == 1) {
            fragment.friends.clear();
        }
        fragment.friends.addAll(list);
        fragment.adapter.setItems(fragment.friends);
    }

    static void onFriendsLoaded(KTVRoomDetailFriendFragment fragment) {
        fragment.loadedFromCache = false;
        fragment.loader.onLoadFinished(true, fragment.pageIndex, fragment.friends.size());
    }

    static void onNoMoreFriends(KTVRoomDetailFriendFragment fragment) {
        fragment.loader.onLoadFinished(false, fragment.pageIndex, fragment.friends.size());
    }

    static void onFriendsLoadFailed(KTVRoomDetailFriendFragment fragment) {
        fragment.loader.setLoadState(LoadState.error);
    }

    /** Invites the confirmed friend into the room. */
    static void handleConfirm(KTVRoomDetailFriendFragment fragment, User user) {
        User me = UserManager.getInstance().getCurUser();
        ApiRequest request = new ApiRequest("kRoomInvite");
        request.putString("kRoomId", fragment.room.kRoomId);
        request.putString("token", me.getToken());
        request.putInt("uid", me.getId());
        request.putInt("fid", user.getId());
        HttpRequestManager.sendRequest(fragment.getHostContext(), request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                ToastUtils.showText(error == null && response.result.isSuccess() ? "邀请已发出" : "邀请失败,请稍后重试!");
            }
        });
    }
}
