package com.iflytek.ichang.activity.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Prepares one chosen picture on a thread of its own: decodes it at about the crop width, cuts the
 * middle to the crop aspect and writes it as JPEG to the entry's file. Its callbacks hear of the
 * result (none when cancelled).
 */
public class LoadTask {
    private final BlockEntry entry;
    private final boolean lowMemory;
    private final List<BlockCallback> callbacks = new CopyOnWriteArrayList<BlockCallback>();
    private volatile boolean cancelled;
    private volatile boolean finished;

    /** For StopTask, the executor's stop mark. */
    LoadTask() {
        this.entry = null;
        this.lowMemory = false;
    }

    public LoadTask(BlockEntry entry, BlockCallback callback, boolean lowMemory) {
        this.entry = entry;
        this.lowMemory = lowMemory;
        addCallback(callback);
    }

    public final BlockEntry getEntry() {
        return entry;
    }

    public final void addCallback(BlockCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void removeCallback(BlockCallback callback) {
        callbacks.remove(callback);
    }

    public final void cancel(boolean interrupt) {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final boolean isFinished() {
        return finished;
    }

    /** Starts the work on its own thread and returns at once. */
    public final void startLoading() {
        new Thread("LoadTask") {
            @Override
            public void run() {
                load();
            }
        }.start();
    }

    final void load() {
        boolean ok;
        try {
            TaskParams params = entry.getParams();
            ok = saveCropped(entry.getKey(), entry.getPath(), params.getWidth(), params.getAspectX(), params.getAspectY(),
                    lowMemory ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            finished = true;
            if (!cancelled) {
                for (BlockCallback callback : callbacks) {
                    callback.onOutOfMemory();
                }
            }
            return;
        }
        finished = true;
        if (cancelled) {
            return;
        }
        if (ok) {
            entry.setResultPath(entry.getPath());
        }
        for (BlockCallback callback : callbacks) {
            if (ok) {
                callback.onBlockLoaded(entry);
            } else {
                callback.onBlockEvicted(entry);
            }
        }
    }

    /**
     * Writes the middle of the source picture, cut to aspectX:aspectY (whole picture when either is
     * 0) and scaled to the given width (not scaled when 0), as JPEG. False when it cannot be read or
     * written.
     */
    static boolean saveCropped(String source, String target, int width, int aspectX, int aspectY, Bitmap.Config config) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inSampleSize = 1;
        while (width > 0 && bounds.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (w * aspectY > h * aspectX) {
                w = h * aspectX / aspectY;
            } else {
                h = w * aspectY / aspectX;
            }
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        Bitmap result = width > 0 && w != width ? Bitmap.createScaledBitmap(cut, width, Math.max(1, h * width / w), true) : cut;
        File file = new File(target);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return result.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the file was written or already reported as failed
                }
            }
        }
    }
}
