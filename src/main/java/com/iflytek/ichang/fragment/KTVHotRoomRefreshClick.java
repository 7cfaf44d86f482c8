/*
 * Click handler that calls the hot-room fragment's refreshRooms.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class KTVHotRoomRefreshClick implements View.OnClickListener {
    final KTVHotRoomFragment fragment;

    KTVHotRoomRefreshClick(KTVHotRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        this.fragment.refreshRooms();
    }
}
