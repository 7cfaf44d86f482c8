package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pull-to-refresh of the favorites: reloads from page 1.
 */
final class MyFavoriteRefreshListener implements m<ListView> {
    final MyFavoriteActivity activity;

    MyFavoriteRefreshListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        MyFavoriteActivity.requestFavorites(activity, true);
    }
}
