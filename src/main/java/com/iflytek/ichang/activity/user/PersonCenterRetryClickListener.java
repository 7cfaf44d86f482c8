/*
 * Click handler that reloads the current tab's data list without a reset, by calling
 * loadDataList(false).
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class PersonCenterRetryClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    PersonCenterRetryClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.loadDataList(false);
    }
}
