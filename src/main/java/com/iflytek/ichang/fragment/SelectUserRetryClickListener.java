/*
 * Click handler that retries loading users at the owner's current page, without resetting it,
 * using the host activity's application context.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class SelectUserRetryClickListener implements View.OnClickListener {
    final SelectUserListFragment owner;

    SelectUserRetryClickListener(SelectUserListFragment selectUserListFragment) {
        this.owner = selectUserListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.loadUsers(this.owner.getHostActivity().getApplicationContext());
    }
}
