/*
 * Coordinates the instant-messaging connection as a lazily created singleton. start wires
 * ImDispatcher into SocketClient, starts the socket and registers a connectivity receiver; stop
 * unregisters the receiver, clears the session and login state, and stops the socket. It also
 * holds the login state and tells registered listeners when it changes.
 */
package com.iflytek.ichang.im;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.iflytek.ichang.im.receiver.SocketNetObserve;
import com.iflytek.ichang.service.AppService;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ImManager {
  private static ImManager instance;
  private boolean started = false;
  private List<ConnectionListener> listeners;
  private ImLoginState state;

  private SocketNetObserve netObserver;

  private ImManager() {
    listeners = new ArrayList<ConnectionListener>();
    state = new ImLoginState();
  }

  public static ImManager getInstance() {
    if (instance == null) {
      instance = new ImManager();
    }
    return instance;
  }

  public final ImLoginState getState() {
    return state;
  }

  public final void addListener(ConnectionListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /**
   * Returns true when send completes without throwing, and false on any exception, such as an
   * IOException from the stream.
   */
  public static boolean sendMessage(String str) {
    LogUtils.debug("im--->", "send:" + str);
    boolean success = false;
    try {
      SocketClient.getInstance().send(str);
      success = true;
    } catch (Exception e) {
    }
    return success;
  }

  public final void disconnect() {
    SocketClient.getInstance().closeOutput();
    stop();
  }

  /**
   * Acts only while started and not both connected and logged in; closeSocket then makes the
   * connect loop open a new socket without the retry wait.
   */
  public final void reconnect() {
    if (started && !isConnected()) {
      SocketClient.getInstance().closeSocket();
    }
  }

  public final void resetState() {
    state.loggedIn = false;
    state.loginInfo = null;
    notifyListeners(state.loggedIn);
  }

  /**
   * Any exception from unregistering is ignored, and started is cleared in every case.
   */
  private synchronized void stop() {
    LogUtils.debug("im--->", "Im服务器已停止!");
    if (started) {
      try {
        IchangApplication.getInstance().unregisterReceiver(netObserver);
      } catch (Exception e) {
      }
      ImDispatcher.getInstance().clearSession();
      resetState();
      SocketClient.getInstance().stop();
    }
    started = false;
  }

  /**
   * The listener is set before the socket starts, so the first onConnected reaches ImDispatcher; a
   * second call while started does nothing.
   */
  public final synchronized void start() {
    if (!started) {
      started = true;
      LogUtils.debug("im--->", "start_服务器开启...");
      SocketClient.getInstance().setListener(ImDispatcher.getInstance());
      SocketClient.getInstance().start();
      AppService.uploadPushToken();

      IntentFilter netIntentFilter = new IntentFilter();
      netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      netObserver = new SocketNetObserve();
      IchangApplication.getInstance().registerReceiver(netObserver, netIntentFilter);
    }
  }

  public final void notifyListeners(boolean state) {
    if (listeners.size() != 0) {
      Iterator<ConnectionListener> iterator = listeners.iterator();
      while (iterator.hasNext()) {
        ConnectionListener listener = iterator.next();
        listener.onConnectionChanged(state);
      }
    }
  }

  public final void cancelNotification(int notifyId) {
    AppNotifier.getInstance().cancel(notifyId);
  }

  /**
   * Connected means both a connected socket and a completed login.
   */
  public final boolean isConnected() {
    return SocketClient.getInstance().isConnected() && state.loggedIn;
  }

  /**
   * Running means started and the connect loop has not reached the idle state.
   */
  public final boolean isRunning() {
    return started && SocketClient.getInstance().getState() != ConnectState.idle;
  }
}
