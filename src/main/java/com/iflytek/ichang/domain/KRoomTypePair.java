package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A KTV room type as a key and the label shown for it. */
public class KRoomTypePair implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String value;
    public boolean selected;
}
