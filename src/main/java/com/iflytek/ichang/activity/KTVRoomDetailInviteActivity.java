package com.iflytek.ichang.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.im.ImUserInfo;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.im.message.MessageSender;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites people the user follows into a KTV room: a tap sends them an invite chat message
 * (type 2, an {@link InviteKroomInfo}), which opens the room when they tap it.
 */
public class KTVRoomDetailInviteActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {

    public static final int REQUEST_INVITE = 17;
    static final String EXTRA_ROOM = "kroom";
    /** Chat message type of a room invitation. */
    static final int MSG_TYPE_INVITE = 2;

    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final List<FollowUserInfo> users = new ArrayList<FollowUserInfo>();
    private KRoom room;

    public static void launch(Activity activity, KRoom room) {
        Intent intent = new Intent(activity, KTVRoomDetailInviteActivity.class);
        intent.putExtra(EXTRA_ROOM, room);
        activity.startActivityForResult(intent, REQUEST_INVITE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ktv_room_invite;
    }

    @Override
    protected void initViews() {
        setTitleText("邀请好友");
        listView = (ListView) findViewById(R.id.kroom_invite_list);
    }

    @Override
    protected void initData() {
        room = (KRoom) getIntent().getSerializableExtra(EXTRA_ROOM);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        if (room == null || !UserManager.getInstance().isLogin()) {
            finish();
            return;
        }
        showMessageDialog("加载中...", true, null);
        ApiRequest request = new ApiRequest("listFollowUser");
        request.putInt("uid", UserManager.getInstance().getCurUser().getId());
        request.putInt("page", 1);
        request.putInt("limit", 100);
        HttpRequestManager.sendRequest(context, request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (isFinishing()) {
                    return;
                }
                dismissDialog();
                users.clear();
                adapter.clear();
                if (response.result.isSuccess()) {
                    users.addAll(response.result.getListBody(FollowUserInfo.class));
                    for (FollowUserInfo user : users) {
                        adapter.add(user.nickname);
                    }
                }
                if (users.isEmpty()) {
                    ToastUtils.showToast("还没有可邀请的好友");
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FollowUserInfo user = users.get(position);
        InviteKroomInfo invite = new InviteKroomInfo();
        invite.kRoomId = room.kRoomId;
        invite.content = "邀请你加入K歌房「" + room.name + "」";
        invite.kroomIcon = room.posterMiddle;
        MessageSender.sendChatMessage(new ImUserInfo(Integer.valueOf(user.uid), user.poster, user.nickname),
                MSG_TYPE_INVITE, JsonUtils.toJson(invite));
        ToastUtils.showToast("已向" + user.nickname + "发送邀请");
    }
}
