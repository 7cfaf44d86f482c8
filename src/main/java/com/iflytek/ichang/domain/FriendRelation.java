package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The follow relation (none, left, right, both) between the signed-in user and another. */
public class FriendRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    public int oid;
    public String friendStatus;
}
