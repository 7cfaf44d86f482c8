package com.iflytek.ichang.activity.find;

import android.view.View;

/** Title right button: loads the list again from page 1. */
final class FriendsRightClickListener implements View.OnClickListener {
    final FriendsListActivity activity;

    FriendsRightClickListener(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showMessageDialog(null, true, null);
        activity.loadContacts(FriendsListActivity.contactType(activity.listType), 1);
    }
}
