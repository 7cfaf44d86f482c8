/*
 * Push listener that appends each incoming message or notice to the activity's log view and moves
 * the selection to the end so the newest text stays in view.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.im.push.PushDataListener;

final class PushLogListener implements PushDataListener {
    final PushLogActivity activity;

    PushLogListener(PushLogActivity pushLogActivity) {
        activity = pushLogActivity;
    }

    @Override
    public final void onMessage(String s1) {
        activity.logView.append(s1);
        // Placing the cursor at the text length scrolls the view to the end after each append.
        activity.logView.setSelection(activity.logView.length());
    }

    @Override
    public final void onNotice(String s1) {
        activity.logView.append(s1);
        activity.logView.setSelection(activity.logView.length());
    }
}
