package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The answer of the version check: the newest build and how an update is offered. */
public class CheckVersionResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String desc;
    public String downloadUrl;
    public String minSupport;
    /** "1" forces the update. */
    public String updateType;
}
