package com.iflytek.ichang.activity.album;

import java.util.ArrayList;
import java.util.List;

/** One folder (bucket) of device pictures: id, name, its newest picture as cover, and its pictures. */
public class AlbumFolder {
    private final String id;
    private final String name;
    private final List<MediaItem> items = new ArrayList<MediaItem>();

    public AlbumFolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final List<MediaItem> getItems() {
        return items;
    }

    public final int getImageCount() {
        return items.size();
    }

    /** The first (newest) picture's file; empty for an empty folder. */
    public final String getCoverPath() {
        return items.isEmpty() ? "" : items.get(0).getFilePath();
    }
}
