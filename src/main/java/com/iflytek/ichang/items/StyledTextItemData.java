/*
 * Holds the text, an optional pixel text size and ARGB color, and pixel paddings for one
 * StyledTextItem row; getViewId names the layout StyledTextItem inflates.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemData;

/**
 * 带有文本颜色和文字大小可设置的的文本类型
 */
public final class StyledTextItemData implements ItemData {

    @Override
    public final int getViewId() {
        return R.layout.item_styled_txt;
    }

    public String text;

    /**
     * -1 leaves the text view's color unchanged.
     */
    public int textColor = -1;

    /**
     * In pixels; -1 leaves the text size unchanged.
     */
    public int textSize = -1;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
}
