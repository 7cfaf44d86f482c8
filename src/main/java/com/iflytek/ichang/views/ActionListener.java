package com.iflytek.ichang.views;

/**
 * Asked by a {@link ListController} to fetch the next page: when the list is scrolled to its end
 * while more pages exist, or when the footer's retry is tapped.
 */
public interface ActionListener {

    void onAction();
}
