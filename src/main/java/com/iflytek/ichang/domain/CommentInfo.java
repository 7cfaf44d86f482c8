package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

/** A comment on a work or dynamic, possibly a reply to another user. */
public class CommentInfo implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public String objId;
    public String content;
    public java.util.List<String> tag;
    public java.util.List<String> sourceTag;
    public String sourceContent;
    public int from;
    public String fromName;
    public String toName;
    public String gender;
    public String logos;
    public String posterSmall;
    public long createAt;
    public int praise;
    public boolean isReply;

    @Override
    public int getViewId() {
        return R.layout.item_comment;
    }
}
