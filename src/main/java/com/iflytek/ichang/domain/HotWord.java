package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A hot search keyword; red ones are highlighted. */
public class HotWord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;
    private boolean red;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }
}
