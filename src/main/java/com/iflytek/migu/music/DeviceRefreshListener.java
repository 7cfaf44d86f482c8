package com.iflytek.migu.music;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

/**
 * Pulling the device list down clears it and starts a new search; found devices come in
 * through the connection listener.
 */
final class DeviceRefreshListener implements m<ListView> {
    final DeviceBrowserActivity owner;

    DeviceRefreshListener(DeviceBrowserActivity owner) {
        this.owner = owner;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        owner.resetDevices();
        refreshView.onRefreshComplete();
    }
}
