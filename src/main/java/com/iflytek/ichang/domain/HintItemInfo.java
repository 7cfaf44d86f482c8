package com.iflytek.ichang.domain;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.app.R;

import java.io.Serializable;

/** A hint row in a list: an icon, a message and an optional background colour. */
public class HintItemInfo implements Serializable, ItemData {

    private static final long serialVersionUID = 1L;

    public int icon;
    public String hintMsg;
    /** 0 keeps the background. */
    public int backgroundColorId;

    public HintItemInfo(int icon, String hintMsg) {
        this(icon, hintMsg, 0);
    }

    public HintItemInfo(int icon, String hintMsg, int backgroundColorId) {
        this.icon = icon;
        this.hintMsg = hintMsg;
        this.backgroundColorId = backgroundColorId;
    }

    @Override
    public int getViewId() {
        return R.layout.hint_card_item;
    }
}
