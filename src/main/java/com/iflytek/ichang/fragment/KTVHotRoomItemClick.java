/*
 * Item click handler for the hot-room list. It logs analytics event K004, then passes the clicked
 * room to the fragment's roomEnterHelper.
 */
package com.iflytek.ichang.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.KRoom;

final class KTVHotRoomItemClick implements AdapterView.OnItemClickListener {
    final KTVHotRoomFragment fragment;

    KTVHotRoomItemClick(KTVHotRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Analytics.onEvent("K004");
        // Reads the item from the list's own adapter, which must hold a KRoom at that position.
        KRoom kRoom = (KRoom) ((ListView) adapterView).getAdapter().getItem(position);
        this.fragment.roomEnterHelper.enterRoom(kRoom);
    }
}
