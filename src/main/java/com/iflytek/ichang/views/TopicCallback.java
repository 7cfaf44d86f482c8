package com.iflytek.ichang.views;

/**
 * Told by a {@link SelectionEditText} when a topic is typed.
 */
public interface TopicCallback {

    void onTopic(String topic);
}
