package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A theme (song list) with its picture and kind (normal, activity ...). */
public class ThemeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String name;
    public String desc;
    public String type;
    public String poster;
    public String posterSmall;
    public long updateAt;
    public boolean isVisible = true;
}
