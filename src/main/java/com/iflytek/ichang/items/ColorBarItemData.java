/*
 * Holds the title and optional ARGB color for one ColorBarItem row; getViewId returns the same
 * layout that ColorBarItem inflates.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemData;

/**
 * 带有可标识颜色的view的Item Data
 */
public final class ColorBarItemData implements ItemData {

    @Override
    public final int getViewId() {
        return R.layout.item_color_bar;
    }

    public String title;

    public int color = -1;
}
