package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A member of a KTV room and the role they have in it. */
public class KRoomMember implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String ROLE_FREE = "free";
    public static final String ROLE_LIMIT = "limit";
    public int uid;
    public String nickname;
    public boolean selected;
}
