package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A push as it arrives: the alert text and its extension data. */
public class PushBaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String alert;
    public PushExtend extend;

    /** What the push is about. */
    public static class PushExtend implements Serializable {

        private static final long serialVersionUID = 1L;

        public String uuid;
        public String type;
        /** The lowest app version the push is meant for. */
        public String v;
    }
}
