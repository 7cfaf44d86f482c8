package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * The list footer's retry tap: requests the current page of contacts again.
 */
final class MyCareStateListener implements View.OnClickListener {
    final MyCarePersonActivity activity;

    MyCareStateListener(MyCarePersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFollowList();
    }
}
