package com.iflytek.ichang.domain.im;

import java.io.Serializable;

/** The newest message of one kind (0 chat, 1 system, 2 follow, 3 comment ...) for the message list. */
public class MsgGuestbook implements Serializable {

    private static final long serialVersionUID = 1L;

    /** EventBus code posted when a kind gets a new message. */
    public static final int MSG_GUESTBOOK_CHANGE = 1000;

    public Long id;
    public int type;
    public Long msgId;
    public String vestUserId;
    public long createTime = System.currentTimeMillis();
}
