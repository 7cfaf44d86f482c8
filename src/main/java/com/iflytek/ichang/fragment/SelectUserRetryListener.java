/*
 * Action callback that reloads users at the owner's current page, leaving page unchanged, with the
 * host activity's application context.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class SelectUserRetryListener implements ActionListener {
    final SelectUserListFragment owner;

    SelectUserRetryListener(SelectUserListFragment selectUserListFragment) {
        this.owner = selectUserListFragment;
    }

    @Override
    public final void onAction() {
        this.owner.loadUsers(this.owner.getHostActivity().getApplicationContext());
    }
}
