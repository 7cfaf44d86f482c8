package com.iflytek.ichang.views;

/**
 * One tag of a {@link TagsView}: its text, background drawable and text colour resources.
 */
public class TagItem {

    private final String text;
    final int backgroundRes;
    final int colorRes;

    public TagItem(String text, int backgroundRes, int colorRes) {
        this.text = text;
        this.backgroundRes = backgroundRes;
        this.colorRes = colorRes;
    }

    public final String getText() {
        return text;
    }
}
