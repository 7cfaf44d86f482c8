package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.views.ActionListener;

/** The list footer asks for the next page of contacts. */
final class FriendsPageLoader implements ActionListener {
    final FriendsListActivity activity;

    FriendsPageLoader(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.loadContacts(FriendsListActivity.contactType(activity.listType), 2);
    }
}
