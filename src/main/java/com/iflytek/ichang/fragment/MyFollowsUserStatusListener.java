/*
 * Reacts to user-change notifications for the follows list. On the special-follow list, a user
 * whose friendStatus became "right" or "none" is removed from follows. The adapter is refreshed in
 * every case, if it exists.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.utils.UserChangeListener;
import com.iflytek.ihou.chang.app.ApiUrls;

/**
 * 用户状态发生变化通知侦听器
 */
final class MyFollowsUserStatusListener implements UserChangeListener {
    final MyFollowsListFragment fragment;

    MyFollowsUserStatusListener(MyFollowsListFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public void onUserChanged(Object changeObject) {
        User user = (User) changeObject;
        if (ApiUrls.specialFollowUserListApi.equals(fragment.followType)
                && ("right".equals(user.friendStatus) || "none".equals(user.friendStatus))) {
            // Users are matched by relUid and only the first match is removed. The break right
            // after remove ends the loop, so iteration never continues over the changed list.
            for (User u : fragment.follows) {
                if (u.getRelUid() == user.getRelUid()) {
                    fragment.follows.remove(u);
                    break;
                }
            }
        }

        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
