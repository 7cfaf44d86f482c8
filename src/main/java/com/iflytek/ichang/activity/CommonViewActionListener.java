/*
 * Reloads the vie screen's data through loadData whenever the attached view fires its action
 * callback.
 */
package com.iflytek.ichang.activity;

import com.iflytek.ichang.views.ActionListener;

/**
 * Reloads the data when the view's action fires.
 */
final class CommonViewActionListener implements ActionListener {
    final CommonVieActivity activity;

    CommonViewActionListener(CommonVieActivity commonVieActivity) {
        activity = commonVieActivity;
    }

    @Override
    public final void onAction() {
        // loadData reads the activity's own page state, so nothing is reset here.
        activity.loadData();
    }
}
