package com.iflytek.ichang.items;

import com.iflytek.ihou.chang.app.R;

/**
 * A dynamic row with no subject block: only the author, the status line and the text.
 */
public class TextDynamicItem extends DynamicItem {

    @Override
    public int layoutId() {
        return R.layout.dynamic_card3;
    }
}
