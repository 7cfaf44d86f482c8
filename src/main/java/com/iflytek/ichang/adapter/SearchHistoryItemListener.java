package com.iflytek.ichang.adapter;

/**
 * Taps in the keyword search history: a word, its delete button, and the edit row at the end.
 */
public interface SearchHistoryItemListener {

    void onItemClick(String keyword);

    void onItemDelete(String keyword);

    /** true: enter edit mode (all words with delete buttons), false: leave it. */
    void onEditModeChanged(boolean editing);
}
