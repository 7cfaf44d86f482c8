package com.iflytek.ichang.activity.album;

/** A heading row of the picture grid (the day the pictures below were taken). */
public class SectionItem {
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return title;
    }
}
