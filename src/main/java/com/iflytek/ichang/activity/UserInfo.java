package com.iflytek.ichang.activity;

import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * Who enters a KTV room and which room: the logged-in user (null for a visitor) and the room.
 */
public class UserInfo {

    /** The KTV action being checked by KRoomAuthorityManager.tryPlayKTV. */
    public enum KBGModioType {
        CREATE_ROOM
    }

    public final User user;
    public final KRoom room;

    public UserInfo(User user, KRoom room) {
        this.user = user;
        this.room = room;
    }

    /** The logged-in user entering the given room. */
    public static UserInfo fromKRoom(KRoom room) {
        UserManager manager = UserManager.getInstance();
        return new UserInfo(manager.isLogin() ? manager.getCurUser() : null, room);
    }
}
