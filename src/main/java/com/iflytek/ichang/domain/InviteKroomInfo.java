package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A chat message inviting a friend into a KTV room. */
public class InviteKroomInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String kRoomId;
    public String content;
    public String kroomIcon;
}
