package com.zendarel.voiceads.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendarel.voiceads.AdError;
import com.zendarel.voiceads.MIGUNativeListener;
import com.zendarel.voiceads.NativeADDataRef;

import java.util.List;

/**
 * Hands native ad results to the listener on the main thread: 0 the ad list, 1 an AdError.
 */
public class AdEventDispatcher extends Handler {
    private MIGUNativeListener listener;

    public AdEventDispatcher() {
        super(Looper.getMainLooper());
    }

    public void setListener(MIGUNativeListener listener) {
        this.listener = listener;
    }

    public void dispatch(int what, Object obj) {
        sendMessage(obtainMessage(what, obj));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            listener.onADLoaded((List<NativeADDataRef>) msg.obj);
        } else if (msg.what == 1) {
            listener.onAdFailed((AdError) msg.obj);
        }
    }
}
