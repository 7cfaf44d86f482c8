package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The event a recording is made for; the one chosen last is held until the work is published. */
public class RecordOtherActivityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The event the next recording is made for, null for none. */
    public static RecordOtherActivityInfo activityInfo;
    public String actNo;
    public String programNo;
    public String msg;
    /** 1 when msg is shown after publishing. */
    public int type;

    public RecordOtherActivityInfo() {
    }

    /** An event recording (a KTV room's, say) that becomes the held one at once. */
    public RecordOtherActivityInfo(String actNo, String programNo) {
        this.actNo = actNo;
        this.programNo = programNo;
        setCache(this);
    }

    public static void setCache(RecordOtherActivityInfo info) {
        activityInfo = info;
    }

    public static void clearCache() {
        activityInfo = null;
    }
}
