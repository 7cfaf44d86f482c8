/*
 * Runnable posted by PersonCenterUserStateListener.publishedWorks that redraws the fragment's user
 * views from UserManager's current user info.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.controller.UserManager;

final class PersonCenterUserInfoTask implements Runnable {
    final PersonCenterUserStateListener listener;

    PersonCenterUserInfoTask(PersonCenterUserStateListener _listener) {
        listener = _listener;
    }

    @Override
    public final void run() {
        listener.fragment.updateUserViews(UserManager.getMyUserInfo());
    }
}
