package com.iflytek.ichang.items;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.R;

/**
 * Row data for the trailing "add photo" cell of the photo grid (SpacerItem).
 */
public final class SpacerViewType implements ItemData {
    @Override
    public final int getViewId() {
        return R.layout.grid_item_add_photo;
    }
}
