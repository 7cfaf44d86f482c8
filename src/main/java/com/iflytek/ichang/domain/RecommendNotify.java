package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A notice shown on the recommend page for a time span; info is the JSON of what it opens. */
public class RecommendNotify implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String info;
    private String poster;
    private long beginTime;
    private long endTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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
}
