/*
 * Runnable posted by PersonCenterUserStateListener.logout that calls syncLoginState on the
 * listener's fragment.
 */
package com.iflytek.ichang.fragment;

final class PersonCenterLogoutTask implements Runnable {
    final PersonCenterUserStateListener listener;

    PersonCenterLogoutTask(PersonCenterUserStateListener _listener) {
        listener = _listener;
    }

    @Override
    public final void run() {
        listener.fragment.syncLoginState();
    }
}
