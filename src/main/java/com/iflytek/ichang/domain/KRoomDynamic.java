package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A message on a KTV room's wall. */
public class KRoomDynamic implements Serializable {

    private static final long serialVersionUID = 1L;

    public int from;
    public String fromNickName;
    public String content;
}
