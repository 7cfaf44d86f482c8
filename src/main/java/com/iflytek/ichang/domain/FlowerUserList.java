package com.iflytek.ichang.domain;

import java.io.Serializable;

/** One user who gave flowers to a work or dynamic. */
public class FlowerUserList implements Serializable {

    private static final long serialVersionUID = 1L;

    public int from;
    public String fromName;
    public String fromGender;
    public String fromLogos;
    public String fromPoster;
    public String fromPosterMiddle;
    public String fromPosterSmall;
    public long flowerCount;
}
