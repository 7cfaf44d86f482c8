package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A user the signed-in user follows. */
public class FollowUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int uid;
    public String nickname;
    public String poster;
    public String gender;
}
