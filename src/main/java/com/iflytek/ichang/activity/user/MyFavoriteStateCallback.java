package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.views.ActionListener;

/**
 * Loads the next page of favorites when the list reaches its end.
 */
final class MyFavoriteStateCallback implements ActionListener {
    final MyFavoriteActivity activity;

    MyFavoriteStateCallback(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        MyFavoriteActivity.requestFavorites(activity, false);
    }
}
