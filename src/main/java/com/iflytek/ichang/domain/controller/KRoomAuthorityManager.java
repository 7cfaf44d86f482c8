package com.iflytek.ichang.domain.controller;

import android.app.Activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.ActivityStack;
import com.iflytek.ichang.activity.KRoomAuthorityCallback;
import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.activity.UserInfo;
import com.iflytek.ichang.domain.InviteKroomInfo;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

/**
 * Decides what the user may do with a KTV room: visitors must sign in first, and entering a room
 * opens it with the role the server gives the user there.
 */
public class KRoomAuthorityManager {

    /** Opens a room: as visitor when signed out, as owner, or with the membership role the server reports. */
    public void enterRoom(final KRoom room) {
        if (!UserManager.getInstance().isLogin()) {
            KTVRoomDetailActivity.launch(room, "nologin");
            return;
        }
        User user = UserManager.getInstance().getCurUser();
        if (user.getId().intValue() == room.master) {
            KTVRoomDetailActivity.launch(room, KRoomMember.ROLE_FREE);
            return;
        }
        ApiRequest request = new ApiRequest("kRoomIsJoin");
        request.putString("kRoomId", room.kRoomId);
        request.putString("token", user.getToken());
        request.putInt("uid", user.getId().intValue());
        HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                String role = response.result.isSuccess() ? response.result.getBodyValue("role") : null;
                KTVRoomDetailActivity.launch(room, role != null && role.length() > 0 ? role : "guest");
            }
        });
    }

    /** Opens the room a chat invitation is about. */
    public void enterRoom(InviteKroomInfo invite) {
        KRoom room = new KRoom();
        room.kRoomId = invite.kRoomId;
        enterRoom(room);
    }

    /** A member with limited rights asks the server whether they may sing now. */
    public void enterToSing(KRoom room, final KRoomAuthorityCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        User user = UserManager.getInstance().getCurUser();
        ApiRequest request = new ApiRequest("kRoomSingAuthority");
        request.putString("kRoomId", room.kRoomId);
        request.putString("token", user.getToken());
        request.putInt("uid", user.getId().intValue());
        HttpRequestManager.sendRequest(IchangApplication.getInstance(), request, new UiResultCallback() {
            @Override
            public void resultUI(VolleyError error, ApiResponse response) {
                if (response.result.isSuccess()) {
                    run(callback);
                } else if (response.result.message != null) {
                    ToastUtils.show(response.result.message);
                }
            }
        });
    }

    /** Live KTV needs a signed-in user; the callback then runs over the top activity. */
    public void tryPlayKTV(UserInfo.KBGModioType type, KRoom room, KRoomAuthorityCallback callback) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().login();
            return;
        }
        run(callback);
    }

    /** No live session exists yet when a check passes; the callback starts one if it needs it. */
    private static void run(KRoomAuthorityCallback callback) {
        Activity top = ActivityStack.getInstance().peekTop();
        if (callback != null && top != null) {
            callback.execute(top, null);
        }
    }
}
