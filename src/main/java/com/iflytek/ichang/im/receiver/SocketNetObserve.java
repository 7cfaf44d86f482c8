package com.iflytek.ichang.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ichang.im.ImManager;
import com.iflytek.ichang.utils.NetworkUtils;

/** Network changes while IM runs: when the network is back, the IM socket connects again at once. */
public final class SocketNetObserve extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isConnected(context)) {
            ImManager.getInstance().reconnect();
        }
    }
}
