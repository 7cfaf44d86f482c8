package com.iflytek.ichang.domain.im;

import java.io.Serializable;

/** The body of the packet confirming that a message arrived. */
public class ConfirmMsgData implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer uid;
    public long msgId;

    public ConfirmMsgData(Integer uid, long msgId) {
        this.uid = uid;
        this.msgId = msgId;
    }
}
