/*
 * Item click handler for the my-room list. It logs analytics event K006, then either opens the
 * room detail screen directly or hands the room to the fragment's roomEnterHelper, depending on
 * who owns the room.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.activity.KTVRoomDetailActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.KRoom;
import com.iflytek.ichang.domain.KRoomMember;
import com.iflytek.ichang.domain.controller.UserManager;

final class KTVMYRoomItemClick implements AdapterView.OnItemClickListener {
    final KTVMYRoomFragment fragment;

    KTVMYRoomItemClick(KTVMYRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Analytics.onEvent("K006");
        KRoom kRoom = (KRoom) ((ListView) adapterView).getAdapter().getItem(position);
        // The room's owner opens it directly; others go through the enter flow
        if (UserManager.getInstance().getCurUser().getId().intValue() == kRoom.master) {
            KTVRoomDetailActivity.launchFromFragment(this.fragment, kRoom, KRoomMember.ROLE_FREE, 257);
        } else {
            this.fragment.roomEnterHelper.enterRoom(kRoom);
        }
    }
}
