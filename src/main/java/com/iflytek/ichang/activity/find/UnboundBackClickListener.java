package com.iflytek.ichang.activity.find;

import android.view.View;

/** Title back button of the unbound page. */
final class UnboundBackClickListener implements View.OnClickListener {
    final FindFriendsUnboundActivity activity;

    UnboundBackClickListener(FindFriendsUnboundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
