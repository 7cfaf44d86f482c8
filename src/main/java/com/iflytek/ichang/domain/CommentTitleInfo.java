package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

/** The heading row above a list of comments. */
public class CommentTitleInfo implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public String msg;
    public int index;

    @Override
    public int getViewId() {
        return R.layout.item_comment_title;
    }
}
