package com.belratix.mandroid.task;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.OfflineRecordStore;

/**
 * Sends the stored offline records once, under a send limit mode ("WIFI", "ALL" ...).
 */
public class OfflineLogTask implements Runnable {
    private final Context context;
    private final String mode;

    public OfflineLogTask(Context context, String mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (Track.isSendable()) {
            OfflineRecordStore.getInstance(context).sendOfflineData(mode);
        }
    }
}
