package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A comment or flower the signed-in user received, and what it was about. */
public class UserCommentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cid;
    /** The sender. */
    public int uid;
    public String nickname;
    public String headerSmall;
    public String content;
    public long createAt;
    /** The work or dynamic it was about. */
    public String objId;
    /** comment, reply, flower ... */
    public String type;
    /** works or dynamic. */
    public String objType;

    public boolean isAboutTypeComment() {
        return "comment".equals(type) || "reply".equals(type);
    }

    public boolean isWork() {
        return "works".equals(objType);
    }

    public boolean isDynamic() {
        return "dynamic".equals(objType);
    }
}
