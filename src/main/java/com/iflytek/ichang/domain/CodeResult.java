package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The answer to a scanned code: code 1 is usable, type and content say what it opens. */
public class CodeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    public String type;
    public String content;
}
