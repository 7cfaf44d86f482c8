/** Stand-in for the zbar capture library's capture handler (com.zbar.lib.c.a_2): runs the scan on the activity's camera. */
package com.zbar.lib.c;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Starts the camera preview and decodes its frames. zbar's native decoder is not here: the
 * stand-in reads its own plain bar code, across the middle of the activity's scan box (the frame
 * turned upright, as zbar turns it): a guard of dark, light, dark modules (the first dark bar
 * gives the module width), then each character as 8 modules, dark 1 and light 0, high bit first,
 * up to the light quiet zone. A decoded text goes once, as message 1, to the activity's a(text).
 * a() stops the scan.
 */
public class a_2 extends Handler {
    public static final int DECODED = 1;
    private final d activity;
    private boolean running = true;

    public a_2(d activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        com.zbar.lib.b.c camera = com.zbar.lib.b.c.a();
        if (camera != null && camera.d() != null) {
            camera.d().setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    Camera.Size size = cam.getParameters().getPreviewSize();
                    String text = decode(data, size.width, size.height);
                    if (text != null && running) {
                        obtainMessage(DECODED, text).sendToTarget();
                    }
                }
            });
            camera.startPreview();
        }
    }

    /** The luminance of the upright frame's pixel (col, row): the camera frame turned a quarter right. */
    private static int luminance(byte[] frame, int width, int height, int col, int row) {
        return frame[(height - 1 - col) * width + row] & 0xff;
    }

    /** The text the frame's scan box shows, or null. */
    String decode(byte[] frame, int width, int height) {
        int left = activity.g();
        int top = activity.k();
        int boxWidth = activity.l();
        int boxHeight = activity.m();
        // Upright, the frame is height wide and width tall; without a box the whole frame is read.
        if (boxWidth <= 0 || boxHeight <= 0 || left + boxWidth > height || top + boxHeight > width) {
            left = 0;
            top = 0;
            boxWidth = height;
            boxHeight = width;
        }
        int row = top + boxHeight / 2;
        int min = 255;
        int max = 0;
        for (int col = left; col < left + boxWidth; col++) {
            int v = luminance(frame, width, height, col, row);
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (max - min < 64) {
            return null;
        }
        int threshold = (min + max) / 2;
        int end = left + boxWidth;
        int col = left;
        while (col < end && luminance(frame, width, height, col, row) >= threshold) {
            col++;
        }
        int start = col;
        while (col < end && luminance(frame, width, height, col, row) < threshold) {
            col++;
        }
        int module = col - start;
        if (module == 0 || !dark(frame, width, height, start, module, 0, row, threshold, end)
                || dark(frame, width, height, start, module, 1, row, threshold, end)
                || !dark(frame, width, height, start, module, 2, row, threshold, end)) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 3; start + (i + 8) * module <= end; i += 8) {
            int c = 0;
            for (int k = 0; k < 8; k++) {
                c = c << 1 | (dark(frame, width, height, start, module, i + k, row, threshold, end) ? 1 : 0);
            }
            if (c == 0) {
                break;
            }
            text.append((char) c);
        }
        return text.length() == 0 ? null : text.toString();
    }

    /** Whether module i (counted from the guard's first) is dark, read at its middle. */
    private static boolean dark(byte[] frame, int width, int height, int start, int module, int i, int row,
            int threshold, int end) {
        int col = start + i * module + module / 2;
        return col < end && luminance(frame, width, height, col, row) < threshold;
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
