package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The push telling the user they reached a new level. */
public class PushLeveUpInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int level;
    public String levelName;
    public String levelIcon;
    public String desc;
}
