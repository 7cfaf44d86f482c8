package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.R;

/**
 * Row data that maps to the empty view layout, giving a blank row.
 */
public final class SpacerViewType implements ItemData {
    @Override
    public final int getViewId() {
        return R.layout.empty_view_item;
    }
}
