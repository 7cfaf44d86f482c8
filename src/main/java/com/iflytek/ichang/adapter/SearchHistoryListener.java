package com.iflytek.ichang.adapter;

/**
 * Taps in a search history list: a word, its delete button, and the more/less row at the end.
 */
public interface SearchHistoryListener {

    void onHistorySelected(String history);

    void onHistoryDeleted(String history);

    /** true: show all history, false: back to the short list. */
    void onHistoryVisibilityChanged(boolean show);
}
