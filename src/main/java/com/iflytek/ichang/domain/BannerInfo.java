package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A banner on the recommend and song pages; info holds the JSON of what it opens. */
public class BannerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String bannerType;
    public String info;
    public String poster;
}
