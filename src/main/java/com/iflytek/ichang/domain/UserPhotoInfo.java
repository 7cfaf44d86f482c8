package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A picture in a user's album. */
public class UserPhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String posterMiddle;
    public String posterSmall;
    public boolean isSelect;
}
