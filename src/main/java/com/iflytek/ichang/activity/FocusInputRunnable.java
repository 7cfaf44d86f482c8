/*
 * Focuses the comment edit text first and then asks ViewUtils to show the soft keyboard for that
 * field.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.utils.ViewUtils;

final class FocusInputRunnable implements Runnable {
	final WorksCommentActivity activity;

    FocusInputRunnable(WorksCommentActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.editText.requestFocus();
        ViewUtils.setSoftInputVisible(activity.context, activity.editText, true);
    }
}
