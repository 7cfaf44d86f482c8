/*
 * Runnable posted by PersonCenterUserStateListener.onUserDataChanged that calls refresh on the
 * fragment, reaching it through the listener.
 */
package com.iflytek.ichang.fragment;

final class PersonCenterRefreshTask implements Runnable {
    final PersonCenterUserStateListener listener;

    PersonCenterRefreshTask(PersonCenterUserStateListener _listener) {
        listener = _listener;
    }

    @Override
    public final void run() {
        listener.fragment.refresh();
    }
}
