/*
 * Holds the text, vertical padding in pixels (passed straight to setPadding) and an optional click
 * listener for one PaddedTextItem row. The listener field is package-private so PaddedTextItem can
 * read it.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemData;

/**
 * 自定义padding的Text item
 */
public final class PaddedTextItemData implements ItemData {

    public String text;

    public int paddingTop = 0;

    public int paddingBottom = 0;

    @Override
    public final int getViewId() {
        return R.layout.item_padded_txt;
    }

    public final void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    View.OnClickListener clickListener;
}
