package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The running sing-for-gold round: its song, time span and the gold left. */
public class GoldBattleInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String songUUID;
    private String songListId;
    private String poster;
    private long beginTime;
    private long endTime;
    private int totalGold;
    private int nowTotalGold;
    private int remainCount;

    public String getSongUUID() {
        return songUUID;
    }

    public void setSongUUID(String songUUID) {
        this.songUUID = songUUID;
    }

    public String getSongListId() {
        return songListId;
    }

    public void setSongListId(String songListId) {
        this.songListId = songListId;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public int getNowTotalGold() {
        return nowTotalGold;
    }

    public void setNowTotalGold(int nowTotalGold) {
        this.nowTotalGold = nowTotalGold;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }
}
