package com.iflytek.ichang.activity.setting;

/** One choice of the feedback list: its text (shown and sent) and whether it is ticked. */
final class FeedbackItem {
    final FeedbackListActivity activity;
    final String name;
    final String text;
    boolean selected;

    FeedbackItem(FeedbackListActivity activity, String text) {
        this.activity = activity;
        this.name = text;
        this.text = text;
    }
}
