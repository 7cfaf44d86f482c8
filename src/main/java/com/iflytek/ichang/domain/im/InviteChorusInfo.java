package com.iflytek.ichang.domain.im;

import java.io.Serializable;

/** A chat message about a chorus: an invitation to join a half (subIrc 1 or 2) or a finished one (0). */
public class InviteChorusInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public int subIrc;
    public String poster;
    public String content;

    /** The text the partner reads: a finished chorus or an invitation to sing the other part. */
    public static String swichContent(int subIrc, String songName, String nickname) {
        if (subIrc == 0) {
            return String.format("%s和你合唱了《%s》，快来听听吧！", nickname, songName);
        }
        return String.format("%s邀请你合唱《%s》，快来和TA一起唱吧！", nickname, songName);
    }
}
