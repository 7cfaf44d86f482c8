package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

/** A song in the KTV play history. */
public class KtvSongEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String songno;
    public String songname;
    public String singername;
    public String mobilebigpic;
}
