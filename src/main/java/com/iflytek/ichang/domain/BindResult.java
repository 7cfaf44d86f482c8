package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The answer to binding this phone to a TV by scanning its code. */
public class BindResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
}
