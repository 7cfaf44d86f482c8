package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ihou.chang.R;

/** A heading row of the picture grid (the day the pictures below were taken). */
public class SectionItem implements ItemData {
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }

    /** Shown by TextItemHolder. */
    @Override
    public int getViewId() {
        return R.layout.album_section_header;
    }
}
