package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A user's place in the flower rank. */
public class UserFlowerVieInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int uid;
    public int rank;
    public String nickname;
    public String gender;
    public String logos;
    public String poster;
    public String levelIcon;
    public String levelName;
    public int flowerSent;
    public int playCount;
}
