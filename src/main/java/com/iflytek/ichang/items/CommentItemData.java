package com.iflytek.ichang.items;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemData;

/**
 * Row data for {@link CommentItem}: a title and subtitle, an optional divider, and a top margin and height
 * (0 keeps the layout's own).
 */
public class CommentItemData implements ItemData {

    public String title;
    public String subtitle;
    public boolean showDivider;
    public int topMargin;
    public int height;

    @Override
    public int getViewId() {
        return R.layout.i_comment;
    }
}
