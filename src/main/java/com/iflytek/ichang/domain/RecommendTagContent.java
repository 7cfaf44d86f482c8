package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A recommended topic tag with its picture and flags. */
public class RecommendTagContent implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String desc;
    public String poster;
    public boolean isHot;
    public boolean isRecommend;
    public boolean isHotOpus;

    public RecommendTagContent() {
    }

    /** Flags come as text; "Y" or "true" sets them. */
    public RecommendTagContent(String name, String poster, String desc, String isHot, String isHotOpus, String isRecommend) {
        this.name = name;
        this.poster = poster;
        this.desc = desc;
        this.isHot = flag(isHot);
        this.isHotOpus = flag(isHotOpus);
        this.isRecommend = flag(isRecommend);
    }

    private static boolean flag(String value) {
        return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
