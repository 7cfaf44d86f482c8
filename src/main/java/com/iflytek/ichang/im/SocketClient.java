/*
 * Holds the shared state of one socket connection in a singleton created with double-checked
 * locking. ConnectLoop reads and writes the package-private fields directly on its own thread,
 * while other threads send frames and stop or reset the connection. start launches ConnectLoop and
 * the heartbeat timer; stop clears running, which ends both loops.
 */
package com.iflytek.ichang.im;

import com.iflytek.ihou.chang.app.ApiUrls;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketClient {
  private static volatile SocketClient instance = null;
  String host = ApiUrls.fallbackUrl;
  int port = ApiUrls.socketPort;
  OutputStream output;
  boolean running = false;
  boolean forceReconnect = false;
  InputStream input;
  private Thread thread;
  private HeartbeatTimer heartbeat;

  Socket socket;

  public long lastReadTime = 0;
  public long lastSendTime = 0;
  public long lastRetryTime = 0;

  SocketListener listener;
  PacketBuffer buffer = PacketBufferFactory.allocate(4096);
  ConnectState state = ConnectState.idle;
  RetryPolicy retryPolicy = new RetryPolicy();

  private SocketClient() {
  }

  public static SocketClient getInstance() {
    if (instance == null) {
      synchronized (SocketClient.class) {
        if (instance == null) {
          instance = new SocketClient();
        }
      }
    }
    return instance;
  }

  public synchronized final void start() {
    if (!running) {
      running = true;
      startThread();
      // The timer is created once, with the heartbeat interval from retryPolicy, and restarted on
      // each start.
      if (heartbeat == null) {
        heartbeat = new HeartbeatTimer(new SocketHeartbeat(this));
        heartbeat.setInterval(retryPolicy.heartbeatInterval);
      }
      heartbeat.start();
    }
  }

  public final void stop() {
    running = false;
    if (heartbeat != null) {
      heartbeat.stop();
    }
    if (thread != null) {
      thread.interrupt();
    }
  }

  public final ConnectState getState() {
    return state;
  }

  /**
   * Closing input ends a blocked read, the interrupt cuts short a retry sleep, and forceReconnect
   * makes the loop reconnect without waiting; nothing happens when not running.
   */
  public final void closeSocket() {
    if (running) {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (thread != null) {
        thread.interrupt();
      }
      forceReconnect = true;
    }
  }

  public final void closeOutput() {
    if (output != null) {
      try {
        output.close();
      } catch (Exception e) {
      }
    }
  }

  public final void setListener(SocketListener listener) {
    this.listener = listener;
  }

  public final void send(String data) throws IOException {
    sendBytes(data.getBytes("UTF-8"));
  }

  /**
   * Each frame is a 4-byte length followed by the UTF-8 payload, so sending a single space writes
   * 5 bytes. The method is synchronized so frames from different threads never interleave, and
   * nothing is written unless isConnected.
   */
  private synchronized void sendBytes(byte[] data) throws IOException {
    if (data != null && isConnected()) {
      PacketBuffer dataPacket = PacketBufferFactory.allocate(data.length + 4);
      dataPacket.writeInt(data.length);// 长度
      dataPacket.write(data, 0, data.length);
      output.write(dataPacket.array(), 0, dataPacket.size());
      output.flush();
      lastSendTime = System.currentTimeMillis();
    }
  }

  public final boolean isConnected() {
    return socket != null && socket.isConnected();
  }

  private synchronized void startThread() {
    thread = new Thread(new ConnectLoop(this));
    thread.start();
  }

  /**
   * ConnectLoop calls this for each chunk; with no listener set, the chunk is dropped.
   */
  final void dispatchPacket(PacketBuffer buff, boolean last) {
    if (listener != null) {
      listener.onReceive(buff, last);
    }
  }
}
