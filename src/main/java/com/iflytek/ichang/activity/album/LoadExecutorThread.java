/*
 * Takes LoadTasks from a bounded queue shared with PhotoLoadManager and starts each one that is
 * neither cancelled nor finished, keeping a weak reference to it so cancelAll can cancel it later.
 * One LoadCallback is attached to every started task, and its events remove the entry again
 * through cancelByKey. cancelAll stops the loop by setting the flag and putting a StopTask in the
 * queue, which unblocks the waiting take.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;

public final class LoadExecutorThread extends Thread
{
  private boolean stopped = false;
  private BlockCallback callback;
  private BlockingQueue<LoadTask> taskQueue;
  /**
   * Guarded by its own lock because the loop, cancelAll and cancelByKey all change it. Weak
   * references let tasks be collected even if no callback removed them.
   */
  private LinkedList<WeakReference<LoadTask>> runningTasks;

  public LoadExecutorThread(BlockingQueue<LoadTask> taskQueue)
  {
    this.taskQueue = taskQueue;
    // Discards leftover tasks so the executor starts with an empty queue.
    this.taskQueue.clear();
    this.runningTasks = new LinkedList();
    this.stopped = false;
  }

  public final void cancelAll() {
    if (this.taskQueue != null) {
      this.taskQueue.clear();
    }
    synchronized (this.runningTasks) {
      if (this.runningTasks != null) {
        Iterator iterator = this.runningTasks.iterator();
        while (iterator.hasNext()) {
          WeakReference reference = (WeakReference)iterator.next();
          LoadTask task = (LoadTask)reference.get();
          if (task != null) {
            task.cancel(true);
          }
          iterator.remove();
        }
      }
    }
    if (this.taskQueue != null) {
      try {
        // Wakes the loop so it can exit.
        this.taskQueue.put(new StopTask(this));
      }
      catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    this.stopped = true;
    interrupt();
  }

  /**
   * Only forgets the matching tasks, comparing keys without regard to case; it does not cancel
   * them. A null or empty key does nothing.
   */
  public final void cancelByKey(String key) {
    synchronized (this.runningTasks) {
      if ((this.runningTasks != null) && (StringUtils.isNotEmpty(key))) {
        Iterator iterator = this.runningTasks.iterator();
        while (iterator.hasNext()) {
          WeakReference reference = (WeakReference)iterator.next();
          LoadTask task = (LoadTask)reference.get();
          if ((task != null) && (task.getEntry().getKey().equalsIgnoreCase(key)))
          {
            iterator.remove();
          }
        }
      }
    }
  }

  public final void run() {
    // Applies to the pool worker that calls run; 10 on Android's nice scale is a lower priority
    // than the default 0.
    android.os.Process.setThreadPriority(10);
    LogUtils.log("load", "start executor........");
    while (!this.stopped)
      try {
        LoadTask task = (LoadTask)this.taskQueue.take();
        // Only a StopTask with code 1 ends the loop, and StopTask sets that code in its
        // constructor.
        if ((task instanceof StopTask) && (1 == ((StopTask)task).getStopCode()))
          break;
        if ((!task.isCancelled()) && (!task.isFinished())) {
          task.startLoading();
          LogUtils.log("load", "execute:\n" + task.getEntry().getKey());
          synchronized (this.runningTasks) {
            if ((this.runningTasks != null) && (task != null)) {
              if (this.callback == null) {
                this.callback = new LoadCallback(this);
              }
              task.addCallback(this.callback);
              this.runningTasks.add(new WeakReference(task));
            }
          }
        }
      } catch (InterruptedException e) {
        // An interrupt without the stopped flag is ignored, and the loop waits on the queue again.
        if (this.stopped) {
          LogUtils.log("load", "stop executor with InterruptedException");
          return;
        }
      }
    LogUtils.log("load", "stop executor after loop");
  }
}
