package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * The list footer's retry tap: requests the current page of favorites again.
 */
final class MyFavoriteListener implements View.OnClickListener {
    final MyFavoriteActivity activity;

    MyFavoriteListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyFavoriteActivity.requestFavorites(activity, false);
    }
}
