package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.views.dialog.DialogUtils;

/**
 * Asks whether to invite the friend tapped in the room's friend list; the confirm button goes to
 * FriendDialogListener.
 */
final class FriendDialogHolder {
    final KTVRoomDetailFriendFragment fragment;

    FriendDialogHolder(KTVRoomDetailFriendFragment fragment) {
        this.fragment = fragment;
    }

    void show(User user) {
        fragment.selectedUser = user;
        DialogUtils.showChoiceDialog(null, "邀请" + user.getNickname() + "加入K歌房?", new String[] {"取消", "邀请"},
                new FriendDialogListener(this), true, true, null);
    }
}
