package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A topic tag with its picture and description. */
public class TopicTag implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String desc;
    public String poster;
}
