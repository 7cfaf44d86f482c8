package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.adapter.ItemData;

import java.util.ArrayList;
import java.util.List;

/** One row of the picture grid: up to four pictures. */
public class PhotoGroup implements ItemData {
    private final List<MediaItem> items = new ArrayList<MediaItem>();

    public final List<MediaItem> getItems() {
        return items;
    }

    /** Shown by AlbumRowViewHolder. */
    @Override
    public int getViewId() {
        return 2130903337;
    }
}
