/*
 * ActionListener that resets the loader to none, shows the loading view, and requests rooms, the
 * same steps as the reload click.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.views.ActionListener;

final class KTVHotRoomReloadListener implements ActionListener {
    final KTVHotRoomFragment fragment;

    KTVHotRoomReloadListener(KTVHotRoomFragment obj) {
        this.fragment = obj;
    }

    @Override
    public void onAction() {
        this.fragment.loader.setState(com.iflytek.ichang.views.LoadState.none);
        this.fragment.showLoadingView();
        this.fragment.requestRooms();
    }
}
