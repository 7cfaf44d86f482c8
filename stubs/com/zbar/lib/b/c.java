/** Stand-in for the zbar capture library's camera manager (com.zbar.lib.b.c): opens the back camera for the scanner through android.hardware.Camera. */
package com.zbar.lib.b;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The process's scanner camera: a(context) makes it, a() gives it (null before), a(holder) opens
 * the camera onto the preview surface, b() is the preview size, c() closes the camera.
 */
@SuppressWarnings("deprecation")
public class c {
    private static c instance;
    private Camera camera;

    private c() {
    }

    public static synchronized void a(Context context) {
        if (instance == null) {
            instance = new c();
        }
    }

    public static c a() {
        return instance;
    }

    /**
     * Opens the camera (once) and shows its preview on holder; RuntimeException when there is no
     * camera.
     */
    public synchronized void a(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * The preview size (x width, y height) in camera pixels.
     */
    public synchronized Point b() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new Point(size.width, size.height);
    }

    public synchronized void c() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The open camera, or null when closed.
     */
    public synchronized Camera d() {
        return camera;
    }

    /**
     * Starts the camera's preview on the surface given to a(holder).
     */
    public synchronized void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }
}
