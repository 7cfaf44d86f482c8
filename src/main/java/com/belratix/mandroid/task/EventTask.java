package com.belratix.mandroid.task;

import android.content.Context;

import com.belratix.mandroid.Track;
import com.belratix.mandroid.handle.ConfigHandle;
import com.belratix.mandroid.handle.OfflineRecordStore;
import com.belratix.mandroid.tools.DebugLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Background worker of the tracking SDK: stores each queued record offline and sends the store
 * when the count limit is reached, when asked, and once a minute while idle (SEND_MODE 4 sends on
 * wifi only).
 */
public final class EventTask implements Runnable {
    private static final String SEND = "\u0000send:";
    private static EventTask instance;
    private static LinkedBlockingQueue<String> queue;
    private final Context context;
    private volatile boolean running;

    private EventTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventTask getInstance(Context context) {
        if (instance == null) {
            instance = new EventTask(context);
        }
        return instance;
    }

    /**
     * Makes the queue ready (records wait in it until the task runs).
     */
    public static synchronized void prepare() {
        if (queue == null) {
            queue = new LinkedBlockingQueue<String>();
        }
    }

    public boolean isRunning() {
        return running;
    }

    public static void enqueue(String record) {
        prepare();
        queue.offer(record);
    }

    public static void requestSend(String type, String mode) {
        DebugLog.log("send requested by " + type + ", mode " + mode);
        prepare();
        queue.offer(SEND + mode);
    }

    private String countMode() {
        return "4".equals(ConfigHandle.getInstance(context).getValue("SEND_MODE")) ? "WIFI" : "PER_COUNT";
    }

    @Override
    public void run() {
        running = true;
        prepare();
        try {
            while (true) {
                String item = queue.poll(60, TimeUnit.SECONDS);
                OfflineRecordStore store = OfflineRecordStore.getInstance(context);
                if (item == null) {
                    if (Track.isSendable()) {
                        store.sendOfflineData("PER_TIME");
                    }
                } else if (item.startsWith(SEND)) {
                    if (Track.isSendable()) {
                        store.sendOfflineData(item.substring(SEND.length()));
                    }
                } else {
                    store.saveOfflineRecord(item);
                    if (Track.isSendable() && store.shouldSendStorage(countMode())) {
                        store.sendOfflineData(countMode());
                    }
                }
            }
        } catch (InterruptedException e) {
            DebugLog.log("event task stopped");
        } finally {
            running = false;
        }
    }
}
