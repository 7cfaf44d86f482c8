package com.iflytek.ichang.domain.im;

import com.iflytek.ichang.utils.DatabaseUtils;
import com.iflytek.ichang.utils.UserIdUtils;

import java.io.Serializable;

/** A push about the user's things (comment, flower, follow, system ...), kept until read. */
public class PushMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** EventBus code posted when a push arrives. */
    public static final int MSG_PUSH_MESSAGE_CHANGE = 1001;

    public Integer id;
    /** comment, flower, follow, system, mv, dcomment, dflower, dspecial. */
    public String type;
    public String alert;
    public String uuid;
    public String vestUserId;
    public int isOffline;
    /** 0 while unread, 1 once read (MessageCounter counts the 0s). */
    public int msgMode;
    /** 1 once the detail has been fetched and kept. */
    public int pullDetails;
    public Long createMsgTime = System.currentTimeMillis();

    /** Deletes the signed-in account's pushes of a type. */
    public static void delMessage(String type) {
        DatabaseUtils.instance.delete(PushMessageEntity.class, "type = ? and vestUserId = ?",
                new String[] { type, UserIdUtils.getUserId() });
    }

    /** Deletes all pushes of a type, whoever they were for. */
    public static void delPushMessage(String type) {
        DatabaseUtils.instance.delete(PushMessageEntity.class, "type = ?", new String[] { type });
    }
}
