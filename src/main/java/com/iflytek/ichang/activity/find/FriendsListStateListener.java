package com.iflytek.ichang.activity.find;

import com.iflytek.ichang.views.ListController;

/** Paging of the contacts list: more pages while fewer than the total are shown. */
final class FriendsListStateListener implements ListController.Listener {
    final FriendsListActivity activity;

    FriendsListStateListener(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        if (activity.contacts.size() < activity.getTotalCount()) {
            activity.loadContacts(FriendsListActivity.contactType(activity.listType), 2);
        }
    }

    @Override
    public final void onRefresh() {
        activity.loadContacts(FriendsListActivity.contactType(activity.listType), 1);
    }

    @Override
    public final void onLoaded() {
        // A page came: the rows show it (reporting the load again here would loop back).
        activity.listAdapter.notifyDataSetChanged();
    }
}
