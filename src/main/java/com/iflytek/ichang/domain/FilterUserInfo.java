package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A followed user one can filter the dynamic list by. */
public class FilterUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int uid;
    public String nickname;
    public String gender;
    public String logos;
    public String posterMiddle;
    public long createAt;
}
