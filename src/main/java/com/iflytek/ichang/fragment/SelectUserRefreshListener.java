/*
 * On pull-to-refresh, resets the owner to page 1 and reloads the users with the host activity's
 * application context.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class SelectUserRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final SelectUserListFragment owner;

    SelectUserRefreshListener(SelectUserListFragment selectUserListFragment) {
        this.owner = selectUserListFragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Setting page to 1 first makes the response handler clear the old users before adding the
        // new page.
        this.owner.page = 1;
        this.owner.loadUsers(this.owner.getHostActivity().getApplicationContext());
    }
}
