package com.iflytek.ichang.activity.album;

import java.util.ArrayList;
import java.util.List;

/** One row of the picture grid: up to four pictures. */
public class PhotoGroup {
    private final List<MediaItem> items = new ArrayList<MediaItem>();

    public final List<MediaItem> getItems() {
        return items;
    }
}
