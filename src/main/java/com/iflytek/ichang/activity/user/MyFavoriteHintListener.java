package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * Retry of the no-network hint: reloads the favorites from page 1.
 */
final class MyFavoriteHintListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteHintListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyFavoriteActivity.requestFavorites(activity, true);
    }
}
