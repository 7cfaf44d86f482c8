/*
 * Focuses SearchKRoomActivity's search field and then shows the soft keyboard for it; focus comes
 * first so that the keyboard opens for that field.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ViewUtils;

final class ShowKeyboardRunnable implements Runnable {
    final SearchKRoomActivity activity;

    ShowKeyboardRunnable(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void run() {
        this.activity.searchEdit.requestFocus();
        ViewUtils.setSoftInputVisible(this.activity.context, this.activity.searchEdit, true);
    }
}
