/*
 * Opens the personal page of the flower sender tapped in UserInfoViewHolder's flower list, after
 * logging analytics event T006.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.FlowerUserList;

final class FlowerUserClickListener implements AdapterView.OnItemClickListener {

    final UserInfoViewHolder owner;
    FlowerUserClickListener(UserInfoViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onEvent("T006");
        // The position indexes owner.flowerUsers directly, so that list must stay in the same
        // order and length as the items shown.
        PersonCenterActivity.start(owner.context, ((FlowerUserList) owner.flowerUsers.get(position)).from);
    }

}
