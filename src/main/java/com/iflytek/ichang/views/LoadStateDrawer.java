package com.iflytek.ichang.views;

/**
 * Gives a {@link ListController} the picture and text it shows when the list has no data.
 */
public interface LoadStateDrawer {

    int getNoContentImageResId();

    String getNoContentMessage();
}
