/*
 * Click handler for reloading. It shows the owner's list view again, resets paging to page 1, and
 * starts loading users with the application context.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SelectUserReloadClickListener implements View.OnClickListener {
    final SelectUserListFragment owner;

    SelectUserReloadClickListener(SelectUserListFragment selectUserListFragment) {
        this.owner = selectUserListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.showListView();
        this.owner.page = 1;
        this.owner.loadUsers(this.owner.getHostActivity().getApplicationContext());
    }
}
