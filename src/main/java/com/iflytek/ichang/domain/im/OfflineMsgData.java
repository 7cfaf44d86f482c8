package com.iflytek.ichang.domain.im;

import java.io.Serializable;

/** The body of the packet asking for the messages that came while offline. */
public class OfflineMsgData implements Serializable {

    private static final long serialVersionUID = 1L;

    public int uid;

    public OfflineMsgData(int uid) {
        this.uid = uid;
    }
}
