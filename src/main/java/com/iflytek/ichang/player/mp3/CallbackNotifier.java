/*
 * Forwards player events to player.handler as message codes that PlayerHandler turns back into
 * calls on player.callback, so the callbacks run on the handler's looper. Progress messages go out
 * only while player.progressEnabled is set and at most once per 30 ms. The error text travels in
 * obj and the buffering value in arg1.
 */
package com.iflytek.ichang.player.mp3;

import android.os.Message;

final class CallbackNotifier
        implements PlayerCallback {

    /**
     * Time of the last progress message; it starts at construction, so the first progress message
     * can go out 30 ms later at the earliest.
     */
    long lastNotifyTime;
    final Mp3Player player;

    CallbackNotifier(Mp3Player mp3player) {
        super();
        player = mp3player;
        lastNotifyTime = System.currentTimeMillis();
    }

    @Override
    public void onPrepared(Mp3Player mp3player) {
        player.handler.sendEmptyMessage(99990);
    }

    @Override
    public void onProgress(int i) {
        if (player.progressEnabled && System.currentTimeMillis() - lastNotifyTime >= 30L) {
            lastNotifyTime = System.currentTimeMillis();
            player.handler.sendEmptyMessage(99991);
        }
    }

    @Override
    public void onError(String s) {
        Message message = Message.obtain();
        message.what = 99992;
        message.obj = s;
        player.handler.sendMessage(message);
    }

    @Override
    public void onCompletion() {
        player.handler.sendEmptyMessage(99993);
    }

    @Override
    public void onBufferingUpdate(int i) {
        Message message = Message.obtain();
        message.arg1 = i;
        message.what = 99994;
        player.handler.sendMessage(message);
    }
}
