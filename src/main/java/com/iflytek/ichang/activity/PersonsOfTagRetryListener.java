/*
 * Retry action for the tag's user list; it runs the same loadUsers call as the click listener.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

final class PersonsOfTagRetryListener implements ActionListener {
    final PersonsOfTagActivity activity;

    PersonsOfTagRetryListener(PersonsOfTagActivity personsOfTagActivity) {
        activity = personsOfTagActivity;
    }

    @Override
    public final void onAction() {
        activity.loadUsers();
    }
}
