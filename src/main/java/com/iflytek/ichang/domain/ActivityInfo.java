package com.iflytek.ichang.domain;

import java.io.Serializable;

/** An event (activity) page the app promotes: its id, name, page address and time span. */
public class ActivityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String name;
    public String activityType;
    public String htmlUrl;
    public long beginTime;
    public long endTime;
    public int logo;

    public ActivityInfo() {
    }

    public ActivityInfo(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }
}
