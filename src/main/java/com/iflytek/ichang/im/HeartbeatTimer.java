/*
 * Calls the heartbeat callback from its own thread every interval milliseconds until stop is
 * called.
 */
package com.iflytek.ichang.im;

public final class HeartbeatTimer implements Runnable {
  private final HeartbeatAction callback;
  private volatile boolean running = false;
  private int interval = 1000;
  private volatile Thread thread;

  HeartbeatTimer(HeartbeatAction notifier) {
    callback = notifier;
  }

  public final void setInterval(int interval) {
    if (interval != this.interval) {
      this.interval = interval;
      if (thread != null) {
        thread.interrupt();
      }
    }
  }

  @Override
  public final void run() {
    // Checking the thread identity lets a thread left over from before a stop and restart exit
    // instead of running beside the new one.
    while (running && thread == Thread.currentThread()) {
      try {
        Thread.sleep(interval);
      } catch (InterruptedException e) {
        // An interrupt from setInterval restarts the sleep with the new interval without firing a
        // heartbeat.
        continue;
      }
      callback.onHeartbeat();
    }
  }

  public final void start() {
    if (!this.running) {
      this.running = true;
      this.thread = new Thread(this);
      thread.start();
    }
  }

  public final void stop() {
    running = false;
    if (thread != null) {
      thread.interrupt();
    }
  }
}
