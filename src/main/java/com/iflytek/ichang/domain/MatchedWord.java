package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A search suggestion: a song, artist or user matching what was typed. */
public class MatchedWord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    /** song, artist or user. */
    private String type;
    private String posterMiddle;
    private int uid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPosterMiddle() {
        return posterMiddle;
    }

    public void setPosterMiddle(String posterMiddle) {
        this.posterMiddle = posterMiddle;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
