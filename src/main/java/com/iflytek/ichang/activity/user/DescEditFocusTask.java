/*
 * Runnable that gives the description edit box focus and then asks ViewUtils to show the soft
 * keyboard for it.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.utils.ViewUtils;

final class DescEditFocusTask implements Runnable {
    final PersonDescEditActivity activity;

    DescEditFocusTask(PersonDescEditActivity personDescEditActivity) {
        this.activity = personDescEditActivity;
    }

    @Override
    public final void run() {
        this.activity.contentEdit.requestFocus();
        // Focus is requested first, so that the keyboard opens for the edit box that now holds
        // focus.
        ViewUtils.setSoftInputVisible(this.activity.context, this.activity.contentEdit, true);
    }
}
