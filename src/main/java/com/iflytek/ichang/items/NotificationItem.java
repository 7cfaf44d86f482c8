package com.iflytek.ichang.items;

import java.io.Serializable;

/**
 * A message notification as the server lists it: who sent it, the text and when; url, when set, is opened
 * on a tap.
 */
public class NotificationItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public int uid;
    public String nickname;
    public String headerSmall;
    public String title;
    public String content;
    public String url;
    public long createAt;
}
