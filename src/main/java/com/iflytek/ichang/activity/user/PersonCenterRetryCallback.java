/*
 * Retry action that reloads the data list of the current tab without a reset, by calling
 * loadDataList(false).
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

final class PersonCenterRetryCallback implements ActionListener {
    final PersonCenterActivity activity;

    PersonCenterRetryCallback(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.loadDataList(false);
    }
}
