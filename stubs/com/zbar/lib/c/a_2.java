/** Stand-in for the zbar capture library's capture handler (com.zbar.lib.c.a_2): runs the scan on the activity's camera. */
package com.zbar.lib.c;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Starts the camera preview for the scan. Decoding frames needs zbar's native decoder, which is
 * not here: a decoder (or a test) posts the text as message 1 (obj = text), which goes once to
 * the activity's a(text). a() stops the scan.
 */
public class a_2 extends Handler {
    public static final int DECODED = 1;
    private final d activity;
    private boolean running = true;

    public a_2(d activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        com.zbar.lib.b.c camera = com.zbar.lib.b.c.a();
        if (camera != null) {
            camera.startPreview();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DECODED && running) {
            running = false;
            activity.a((String) msg.obj);
        }
    }

    public void a() {
        running = false;
        removeCallbacksAndMessages(null);
    }
}
