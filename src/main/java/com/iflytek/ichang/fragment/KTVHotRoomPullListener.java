/*
 * Pull-to-refresh listener that reloads the hot-room fragment's rooms by calling refreshRooms on
 * each pull.
 */
package com.iflytek.ichang.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class KTVHotRoomPullListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final KTVHotRoomFragment fragment;

    KTVHotRoomPullListener(KTVHotRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.fragment.refreshRooms();
    }
}
