package com.iflytek.ichang.activity;

import android.app.Activity;

import com.iflytek.ichang.domain.controller.KRoomAuthorityManager;

/**
 * A KTV room session: the room and the user who entered it, and the kind of live singing.
 * Starting one opens its room.
 */
public class KTVSession {

    public static final int LIVE_TYPE_AUDIO = 1;

    public final UserInfo userInfo;
    public final Object extra;
    public final int liveType;

    KTVSession(UserInfo userInfo, Object extra, int liveType) {
        this.userInfo = userInfo;
        this.extra = extra;
        this.liveType = liveType;
    }

    /**
     * Starts a session for the user's room and opens that room with the role the server gives.
     *
     * @param extra anything the caller wants kept with the session; may be null
     */
    public static KTVSession startSession(Activity activity, UserInfo userInfo, Object extra, int liveType) {
        KTVSession session = new KTVSession(userInfo, extra, liveType);
        if (userInfo != null && userInfo.room != null && !activity.isFinishing()) {
            new KRoomAuthorityManager().enterRoom(userInfo.room);
        }
        return session;
    }
}
