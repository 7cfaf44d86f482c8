package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A hot tag with its picture. */
public class HotTagInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String posterSmall;
}
