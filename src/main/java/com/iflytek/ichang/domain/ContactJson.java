package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A phone contact uploaded to find friends among them. */
public class ContactJson implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String phone;
}
