package com.iflytek.ichang.domain;

import java.io.Serializable;
import java.util.List;

/** A published work (song, chorus, MV) as the server lists it. */
public class WorksInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String name;
    public int uid;
    public String nickname;
    public String gender;
    public String logos;
    public int level;
    public String levelIcon;
    public String levelName;
    public long fansNum;
    public String header;
    public String headerMiddle;
    public String headerSmall;
    public String poster;
    public String posterMiddle;
    public String posterSmall;
    public String desc;
    public String tag;
    public String sid;
    public String url;
    public String domain;
    public List<String> pic;
    public String hashCode;
    /** song, mv, tvMV ... */
    public String coverType;
    /** solo, chorus, chorus_song, chorus_star ... */
    public String opusType;
    public String resourceType;
    public String isRecommend;
    public String fromWhere;
    public BaseUserInfo cUser;
    public int subIrc;
    public int score;
    public int seconds;
    public int singStart;
    public int mvStartTime;
    public int singCount;
    public long createAt;
    public long playCount;
    public long flowerCount;
    public long commentCount;
    public long pop;
    /** Longitude, latitude. */
    public double[] loc;
    public boolean isChoose;

    private String mp3;
    private String irc;

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getIrc() {
        return irc;
    }

    public void setIrc(String irc) {
        this.irc = irc;
    }

    /** A chorus sung over another user's part. */
    public boolean isChorusWork() {
        return "chorus".equals(opusType) || "chorus_star".equals(opusType);
    }

    /** A half sung as an invitation for others to join. */
    public boolean isChorusSongWork() {
        return "chorus_song".equals(opusType);
    }
}
