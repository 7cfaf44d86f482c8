/*
 * Passes UserManager user-state events to PersonCenterFragment by posting a Runnable onto the
 * fragment's uiHandler, so the fragment updates run on that handler's Looper. Each event is
 * dropped when the activity is finishing or uiHandler is null. publishedWorks also requires
 * loggedIn. Passport status changes are ignored.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

/**
 * 用户状态变化侦听器
 */
final class PersonCenterUserStateListener implements UserManager.OnUserStateChanged {
    final PersonCenterFragment fragment;

    PersonCenterUserStateListener(PersonCenterFragment _fragment) {
        fragment = _fragment;
    }

    /**
     * 用户资料发生变化
     *
     * @param user User
     */
    @Override
    public void onUserDataChanged(final User user) {
        if (!fragment.getActivity().isFinishing() && fragment.uiHandler != null) {
            fragment.uiHandler.post(new PersonCenterRefreshTask(this));
        }
    }

    @Override
    public void onUserPassportStatusChanged() {

    }

    /**
     * 退出登录通知
     */
    @Override
    public void logout() {
        if (!fragment.getActivity().isFinishing() && fragment.uiHandler != null) {
            fragment.uiHandler.post(new PersonCenterLogoutTask(this));
        }
    }

    @Override
    public void publishedWorks() {
        if (fragment.loggedIn && !fragment.getActivity().isFinishing() && fragment.uiHandler != null) {
            fragment.uiHandler.post(new PersonCenterUserInfoTask(this));
        }
    }
}
