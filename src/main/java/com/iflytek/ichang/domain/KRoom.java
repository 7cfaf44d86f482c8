package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A KTV room: who owns it, its name, pictures, members and popularity. */
public class KRoom implements Serializable {

    private static final long serialVersionUID = 1L;

    public String kRoomId;
    public String name;
    public String desc;
    public int master;
    public String posterMiddle;
    public String posterBig;
    public int score;
    public int userCount;
}
