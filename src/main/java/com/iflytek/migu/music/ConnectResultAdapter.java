package com.iflytek.migu.music;

import android.os.Handler;
import android.os.Looper;

import com.actions.ibluz.manager.v;

/**
 * Receives the speaker's answers to the browser's commands and hands each to a
 * ConnectResultListener on the main thread; only the answer to the start command (key 3, see
 * DeviceBrowserActivity.startCommand) moves the flow on.
 */
final class ConnectResultAdapter implements v {
    static final int START_COMMAND_KEY = 0x03;

    final ManagerStateListener stateListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ConnectResultAdapter(ManagerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void a(final int key, final int result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new ConnectResultListener(ConnectResultAdapter.this, START_COMMAND_KEY).a(key, result);
            }
        });
    }
}
