/*
 * Runs the player's callbacks on the given looper by turning the message codes sent by
 * CallbackNotifier back into PlayerCallback calls. Each case reads player.callback when the
 * message is handled and skips the call when it is null.
 */
package com.iflytek.ichang.player.mp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlayerHandler extends Handler {
    final Mp3Player player;

    PlayerHandler(Mp3Player mp3player, Looper looper) {
        super(looper);
        player = mp3player;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 99990:
                if(player.callback != null)
                    player.callback.onPrepared(player);
                break;

            case 99993:
                if(player.callback != null)
                    player.callback.onCompletion();
                break;

            case 99992:
                if(player.callback != null) {
                    PlayerCallback callback = player.callback;
                    // obj carries the error text set by CallbackNotifier.onError.
                    callback.onError(message.obj.toString());
                }
                break;

            case 99991:
                if(player.callback != null) {
                    PlayerCallback callback = player.callback;
                    // A pending seek target takes priority over the tracked position, and clearing
                    // it afterwards means each seek is reported once.
                    int i = player.seekPosition != -1 ? player.seekPosition : player.position;
                    player.clearSeekPosition();
                    callback.onProgress(i);
                }
                break;

            case 99994:
                if(player.callback != null) {
                    PlayerCallback callback = player.callback;
                    // arg1 carries the buffering value set by CallbackNotifier.onBufferingUpdate.
                    callback.onBufferingUpdate(message.arg1);
                }
                break;

            default:
                break;
        }
    }
}
