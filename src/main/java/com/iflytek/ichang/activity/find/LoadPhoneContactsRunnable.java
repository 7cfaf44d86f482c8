package com.iflytek.ichang.activity.find;

/** Shows the phone contacts kept on the server, without reading the address book again. */
final class LoadPhoneContactsRunnable implements Runnable {
    final FriendsListActivity activity;

    LoadPhoneContactsRunnable(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadContacts(FriendsListActivity.contactType(2), 1);
    }
}
