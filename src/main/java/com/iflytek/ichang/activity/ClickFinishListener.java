/*
 * Click handler that dismisses SearchKRoomActivity's search history and then finishes the
 * activity, in that order.
 */
package com.iflytek.ichang.activity;

import android.view.View;

final class ClickFinishListener implements View.OnClickListener {
    final SearchKRoomActivity activity;

    ClickFinishListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.dismissHistory();
        this.activity.finish();
    }
}
