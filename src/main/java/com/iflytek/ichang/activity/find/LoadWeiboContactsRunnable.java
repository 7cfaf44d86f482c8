package com.iflytek.ichang.activity.find;

/** Shows the Weibo contacts kept on the server, without authorizing again. */
final class LoadWeiboContactsRunnable implements Runnable {
    final FriendsListActivity activity;

    LoadWeiboContactsRunnable(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadContacts(FriendsListActivity.contactType(1), 1);
    }
}
