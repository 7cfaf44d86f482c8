package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A gold-earning task of the signed-in user: not done, done, or its gold taken (complete). */
public class MyGoldInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int GOLD_MODE_NO = 0;
    public static final int GOLD_MODE_COMPLETE = 1;
    /** Done, its gold not yet taken. */
    public static final int GOLD_MODE_DONE = 2;
    public String uuid;
    public String name;
    public int gold;
    public int mode;
}
