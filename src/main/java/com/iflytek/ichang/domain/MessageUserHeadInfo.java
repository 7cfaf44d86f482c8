package com.iflytek.ichang.domain;

import java.io.Serializable;

/** The heading above the recent contacts in the message list. */
public class MessageUserHeadInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String headMsg;
}
