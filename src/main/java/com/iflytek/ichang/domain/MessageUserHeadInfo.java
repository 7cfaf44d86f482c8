package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

/** The heading above the recent contacts in the message list. */
public class MessageUserHeadInfo implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public String headMsg;

    /** Shown as the letter heading row. */
    @Override
    public int getViewId() {
        return R.layout.layout_item_letter;
    }
}
