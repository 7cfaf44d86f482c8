/*
 * Click handler that resets the loader to none, shows the loading view, and then requests rooms
 * again, in that order.
 */
package com.iflytek.ichang.fragment;

import android.view.View;

final class KTVHotRoomReloadClick implements View.OnClickListener {
    final KTVHotRoomFragment fragment;

    KTVHotRoomReloadClick(KTVHotRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onClick(View v) {
        this.fragment.loader.setState(com.iflytek.ichang.views.LoadState.none);
        this.fragment.showLoadingView();
        this.fragment.requestRooms();
    }
}
