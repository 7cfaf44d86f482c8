/*
 * Touch listener that dismisses SearchKRoomActivity's search history on any touch; returning false
 * leaves the event to the view's normal handling.
 */
package com.iflytek.ichang.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener implements View.OnTouchListener {
    final SearchKRoomActivity activity;

    TouchHideListener(SearchKRoomActivity searchKRoomActivity) {
        this.activity = searchKRoomActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.activity.dismissHistory();
        return false;
    }
}
