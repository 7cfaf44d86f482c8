/*
 * When a is called with the refresh view, reloads the current user's details by passing the
 * logged-in user's id to the activity; the view argument is unused.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * 重新加载用户的数据
 */
final class MyGoldRefreshListener implements m<ListView>{

    final MyGoldActivity activity;

    MyGoldRefreshListener(MyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        activity.loadUserDetail(UserManager.getMyUserInfo().getId());
    }
}
