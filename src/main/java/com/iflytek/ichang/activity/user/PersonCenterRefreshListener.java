/*
 * Pull-to-refresh listener for the person-center list. It puts the state view into loading and
 * reloads the user detail.
 */
package com.iflytek.ichang.activity.user;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;
import com.iflytek.ichang.views.LoadState;

final class PersonCenterRefreshListener implements m<ListView> {
    final PersonCenterActivity activity;

    PersonCenterRefreshListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void a(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The loading state is set before the request starts, so the list shows progress even
        // while the reply is still pending.
        this.activity.stateView.setState(LoadState.load);
        this.activity.loadUserDetail();
    }
}
