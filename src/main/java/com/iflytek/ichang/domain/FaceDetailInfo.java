package com.iflytek.ichang.domain;

import java.io.Serializable;

/** An emoticon: the code typed in text ([name]), its picture and the group it belongs to; type -1 marks the delete key. */
public class FaceDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code;
    public String name;
    public String path;
    public String groupId;
    public int type;
}
