package com.iflytek.ichang.domain.ktv;

import java.io.Serializable;

/** A song resource in a KTV column. */
public class KtvSongResourceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String resourceno;
    public String resourcename;
    public String singername;
    public String mobilebigpic;
}
