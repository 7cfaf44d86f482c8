package com.iflytek.ichang.domain.studio;

import java.io.Serializable;

/** Marks kept beside a song, such as whether it was taken off the server. */
public class SongAttach implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public int isGone;
}
