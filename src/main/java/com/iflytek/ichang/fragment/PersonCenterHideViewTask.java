/*
 * Runnable that hides the fragment's find-friend tip view. If the view is not already GONE, its
 * animation is cleared first so it cannot keep running, and then the view is set to GONE.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class PersonCenterHideViewTask implements Runnable {
    final PersonCenterFragment fragment;

    PersonCenterHideViewTask(PersonCenterFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void run() {
        if (View.GONE != fragment.findFriendTipView.getVisibility()) {
            fragment.findFriendTipView.clearAnimation();
            fragment.findFriendTipView.setVisibility(View.GONE);
        }
    }
}
