/*
 * Runs on the socket thread: it connects, reads a length-prefixed byte stream, splits it into
 * frames for the listener, and reconnects until the client stops running. Each pass of the outer
 * loop reads host and port again, opens a new socket, marks the state runing, zeroes the retry
 * count and then calls onConnected. Frames of at most 4096 bytes go to dispatchPacket whole with
 * last true; longer frames go out in chunks marked last false, and the final chunk is marked true.
 * After the connection ends, the streams are closed and, unless forceReconnect was set, the loop
 * sleeps before the next try.
 */
package com.iflytek.ichang.im;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.io.IOException;
import java.net.Socket;

final class ConnectLoop implements Runnable {
  final SocketClient client;

  ConnectLoop(SocketClient client) {
    this.client = client;
  }

  @Override
  public final void run() {
    do {
      client.lastReadTime = 0;
      client.lastSendTime = 0;
      client.lastRetryTime = 0;
      try {
        client.host = ApiUrls.fallbackUrl;
        client.port = ApiUrls.socketPort;
        client.state = ConnectState.prepare;
        client.socket = new Socket(client.host, client.port);
        client.output = client.socket.getOutputStream();
        client.input = client.socket.getInputStream();
        client.state = ConnectState.runing;
        client.retryPolicy.retryCount = 0;
        if (client.listener != null) {
          client.listener.onConnected();
        }
        byte[] buffer = new byte[1024];
        PacketBuffer dataBuffer = PacketBufferFactory.allocate(4096);
        boolean beginPacket = false;
        boolean frist = false;
        // packageLen is the payload bytes still owed for the current frame, or -1 while waiting
        // for a 4-byte header; frist is true while that header is still in client.buffer.
        int packageLen = -1;
        while (client.running) {
          int len = client.input.read(buffer);
          if (len == -1) {
            LogUtils.debug("im--->", "被服务器主动断开,上次接收到消息的时间间隔:"
              + (System.currentTimeMillis() - client.lastSendTime));
            break;
          } else {
            client.lastReadTime = System.currentTimeMillis();
            if (len != 0) {
              client.forceReconnect = false;
              client.buffer.write(buffer, 0, len);
              while ((packageLen < 0 && client.buffer.size() >= 4) || beginPacket) {
                if (packageLen < 0) {
                  packageLen = client.buffer.peekInt();
                  LogUtils.debug("im--->", "packageLen:" + packageLen);
                  beginPacket = true;
                  frist = true;
                }
                if (packageLen >= 0) {
                  // The header's 4 bytes count only while the header is still buffered, so a
                  // 100-byte frame needs 104 buffered bytes on first look.
                  if (packageLen <= 4096 && client.buffer.size() >= packageLen + (frist ? 4 : 0)) {
                    dataBuffer.clear();
                    if (frist) {
                      client.buffer.skipInt();
                      client.buffer.read(dataBuffer.array(), packageLen);
                      dataBuffer.setSize(packageLen);
                      frist = false;
                    } else {
                      client.buffer.read(dataBuffer.array(), packageLen);
                      dataBuffer.setSize(packageLen);
                    }
                    client.buffer.compact();
                    client.dispatchPacket(dataBuffer, true);
                    packageLen = -1;
                    beginPacket = false;
                  } else if (client.buffer.size() > 4096) {
                    dataBuffer.clear();
                    if (frist) {
                      client.buffer.skipInt();
                      client.buffer.read(dataBuffer.array(), 4096 - 4);
                      dataBuffer.setSize(4096 - 4);
                      packageLen -= (4096 - 4);
                      frist = false;
                    } else {
                      client.buffer.read(dataBuffer.array(), 4096);
                      dataBuffer.setSize(4096);
                      packageLen -= 4096;
                    }
                    client.buffer.compact();
                    client.dispatchPacket(dataBuffer, false);
                  } else {
                    break;
                  }
                } else {
                  break;
                }
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (client.output != null) {
        try {
          client.output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (client.input != null) {
        try {
          client.input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (client.running && !client.forceReconnect) {
        // retryCount is zero only for the first retry after a successful connect, which waits 2000
        // ms; later retries use retryInterval. An interrupted sleep just retries sooner.
        long sleeptime = client.retryPolicy.retryInterval;
        if (client.retryPolicy.retryCount == 0) {
          sleeptime = 2000;
        }
        try {
          Thread.sleep(sleeptime);
        } catch (Exception e) {
          LogUtils.debug("im--->", "restartTime,被吵醒!");
        }
        client.retryPolicy.retryCount++;
        client.lastRetryTime = System.currentTimeMillis();
        client.state = ConnectState.restart;
      }
      if (client.running) {
        LogUtils.debug("im--->", "服务器重启中...");
      }
      client.forceReconnect = false;
    } while (client.running);

    client.state = ConnectState.idle;
  }
}
