package com.iflytek.ichang.domain;

import java.io.Serializable;

/** A fixed entry at the top of the message list (system messages, assistant). */
public class MessageHeaderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int icon;
    public String name;
}
