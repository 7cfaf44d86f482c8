package com.iflytek.ichang.utils;

/** Told when a text (a history or suggested keyword) is picked. */
public interface TextSelectListener {
    void onTextSelected(String text);
}
