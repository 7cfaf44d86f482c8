/*
 * Opens the PersonCenterActivity for the user of a filtered-user row when its avatar is tapped,
 * using the tapped view's context and the uid captured when the row was bound.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.domain.FilterUserInfo;

final class FilterUserAvatarClickListener implements View.OnClickListener {

    final FilterUserInfo userInfo;
    final FilterUserItem owner;

    FilterUserAvatarClickListener(FilterUserItem aFilterUserItem, FilterUserInfo aFilterUserInfo) {
        this.owner = aFilterUserItem;
        this.userInfo = aFilterUserInfo;
    }

    @Override
    public final void onClick(View v) {
        PersonCenterActivity.start(v.getContext(), userInfo.uid);
    }
}
