package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A gold-earning task of the signed-in user and whether it is complete. */
public class MyGoldInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int GOLD_MODE_NO = 0;
    public static final int GOLD_MODE_COMPLETE = 1;
    public String uuid;
    public String name;
    public int gold;
    public int mode;
}
