package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A song found in the KTV catalogue search. */
public class KTVSongInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String songId;
    public String name;
    public String singer;
    public String poster;
}
