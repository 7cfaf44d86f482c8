package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The picture the splash screen shows, as the server announces it. */
public class SplashPicInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String posterAndroid;
}
