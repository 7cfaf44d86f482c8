package com.iflytek.ichang.domain.im;

import com.iflytek.ichang.utils.DatabaseUtils;

import java.io.Serializable;

/** The chat face of a user: id, picture and name, kept locally for the chat lists. */
public class ImUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public Integer userid;
    public String avatar;
    public String userName;

    public ImUserInfo() {
    }

    public ImUserInfo(Integer userid, String avatar, String userName) {
        this.userid = userid;
        this.avatar = avatar;
        this.userName = userName;
    }

    /** Keeps the newest picture and name of a chat partner. */
    public static void updataImUserInfo(ImUserInfo info) {
        if (info == null || info.userid == null) {
            return;
        }
        String[] args = new String[] { String.valueOf(info.userid) };
        DatabaseUtils.instance.delete(ImUserInfo.class, "userid = ?", args);
        DatabaseUtils.instance.insert(info);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImUserInfo)) {
            return false;
        }
        ImUserInfo other = (ImUserInfo) o;
        return same(userid, other.userid) && same(avatar, other.avatar) && same(userName, other.userName);
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return userid == null ? 0 : userid.intValue();
    }
}
