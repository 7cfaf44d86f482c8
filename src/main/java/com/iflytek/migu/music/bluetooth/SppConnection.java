package com.iflytek.migu.music.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A serial-port (SPP, RFCOMM) link to one bluetooth device. Changes and data go to the handler:
 * MESSAGE_STATE_CHANGE (arg1 the new state), MESSAGE_READ (arg1 length, obj the bytes),
 * MESSAGE_WRITE (obj the bytes), MESSAGE_DEVICE_NAME (obj the name) and MESSAGE_TOAST (obj a text).
 */
public class SppConnection {

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private int state = STATE_NONE;
    private int attempts;
    private BluetoothSocket socket;
    private OutputStream out;

    public SppConnection(Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    /** Drops any link and waits, ready for connect(). */
    public synchronized void start() {
        close();
        setState(STATE_LISTEN);
    }

    /** Opens the link on a thread; the state goes to connecting, then connected or back to listen. */
    public synchronized void connect(final BluetoothDevice device) {
        close();
        setState(STATE_CONNECTING);
        final int attempt = ++attempts;
        new Thread("spp-connect") {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                    connected(s, device.getName());
                } catch (IOException e) {
                    closeQuietly(s);
                    synchronized (SppConnection.this) {
                        if (attempt == attempts && state == STATE_CONNECTING) {
                            fail("无法连接设备");
                        }
                    }
                }
            }
        }.start();
    }

    private void connected(final BluetoothSocket s, String name) throws IOException {
        final InputStream in = s.getInputStream();
        synchronized (this) {
            if (state != STATE_CONNECTING) {
                closeQuietly(s);
                return;
            }
            socket = s;
            out = s.getOutputStream();
        }
        handler.obtainMessage(MESSAGE_DEVICE_NAME, name).sendToTarget();
        setState(STATE_CONNECTED);
        new Thread("spp-read") {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int n;
                    while ((n = in.read(buffer)) >= 0) {
                        byte[] data = new byte[n];
                        System.arraycopy(buffer, 0, data, 0, n);
                        handler.obtainMessage(MESSAGE_READ, n, -1, data).sendToTarget();
                    }
                } catch (IOException e) {
                    // the link was lost or closed: handled below
                }
                lost(s);
            }
        }.start();
    }

    /** The read of s ended: unless s was closed on purpose (stop, start, a new connect), the link is lost. */
    private synchronized void lost(BluetoothSocket s) {
        if (socket != s) {
            return;
        }
        close();
        fail("设备连接已断开");
    }

    private void fail(String text) {
        handler.obtainMessage(MESSAGE_TOAST, text).sendToTarget();
        setState(STATE_LISTEN);
    }

    /** Sends bytes over the link when connected. */
    public void write(byte[] data) {
        OutputStream o;
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            o = out;
        }
        try {
            o.write(data);
            handler.obtainMessage(MESSAGE_WRITE, data).sendToTarget();
        } catch (IOException e) {
            handler.obtainMessage(MESSAGE_TOAST, "发送失败").sendToTarget();
        }
    }

    /** Closes the link for good. */
    public synchronized void stop() {
        close();
        setState(STATE_NONE);
    }

    private void close() {
        closeQuietly(socket);
        socket = null;
        out = null;
    }

    private static void closeQuietly(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
