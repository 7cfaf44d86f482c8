/*
 * On a click, hands off to the follows activity's refreshList; which view was clicked makes no
 * difference.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

final class FollowsSearchClickListener implements View.OnClickListener {
    final FollowsListActivity activity;

    FollowsSearchClickListener(FollowsListActivity followsListActivity) {
        this.activity = followsListActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.refreshList();
    }
}
