package com.iflytek.ichang.domain;

import java.io.Serializable;

/** One accompaniment video of a song: its music address, lyrics address and scoring type. */
public class VideoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String music;
    public String irc;
    /** oneDimensional, threeDimensional ... */
    public String scoreType;
}
