/*
 * Schedules image block loads keyed by path. submitTask puts a LoadTask on a bounded queue drained
 * by a LoadExecutorThread, or parks it in pendingTasks when the queue is full. The executor runs
 * on a ThreadPoolExecutor that startExecutor builds lazily and that stopExecutor or cancelAll
 * tears down. Listeners hear of finished entries through notifyTaskDone and the static access
 * methods. The queue size is kept in preferences under "block_queue_size", and a stored 0 is
 * passed to each LoadTask as a flag.
 */
package com.iflytek.ichang.activity.album;

import android.util.Log;

import com.iflytek.ichang.utils.FileUtils;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ihou.chang.app.CachePaths;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PhotoLoadManager
{
  private static final String TAG = PhotoLoadManager.class.getSimpleName();
  public static final String CACHE_DIR = CachePaths.recordImageTempDir;
  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  /**
   * With 4 processors the pool gets 5 core threads and 9 maximum threads.
   */
  private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
  private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
  /**
   * Finished entries by key; submitTask reuses one only when its parameters equal the new ones.
   */
  Map<String, BlockEntry> completedTasks;
  /**
   * Tasks that did not fit in the queue, waiting for access$1800 to move them.
   */
  Map<String, LoadTask> pendingTasks;
  BlockingQueue<LoadTask> taskQueue;
  /**
   * Tasks the queue accepted, kept so cancelTask can reach them.
   */
  Map<String, LoadTask> runningTasks;
  BlockCallback callback;
  List<BlockListener> listeners;
  LoadExecutorThread executor;
  int queueCapacity = 3;
  boolean started = false;
  ThreadPoolExecutor threadPool;

  /**
   * Stores a queue size for managers built later; negative sizes are ignored and the current queue
   * keeps its size.
   */
  static void access$1400(int size) {
    if (size >= 0) {
      IchangApplication.getInstance().getApplicationContext();
      PreferenceUtils.getInstance().putInt("block_queue_size", size);
    }
  }

  // Moves one waiting task into the queue if there is room.
  static void access$1800(PhotoLoadManager manager) {
    if ((manager.pendingTasks != null) && (!manager.pendingTasks.isEmpty())) {
      Iterator<Map.Entry<String, LoadTask>> iterator = manager.pendingTasks.entrySet().iterator();
      if (iterator.hasNext()) {
        Map.Entry<String, LoadTask> entry = iterator.next();
        // offer never blocks, so if the queue is still full the task stays pending. One entry
        // moves per call, and because the map is a HashMap it is not necessarily the oldest.
        if (manager.taskQueue.offer(entry.getValue())) {
          manager.runningTasks.put(entry.getKey(), entry.getValue());
          iterator.remove();
        }
      }
    }
  }

  static void access$1900(PhotoLoadManager manager, BlockEntry entry) {
    manager.notifyTaskDone(entry);
  }

  /**
   * Tells each listener a block was loaded, then checks whether all work is done.
   */
  static void access$2100(PhotoLoadManager manager, BlockEntry entry) {
    if ((manager.listeners != null) && (!manager.listeners.isEmpty())) {
      for (BlockListener listener : manager.listeners) {
        listener.onBlockLoaded(entry);
      }
    }
    if ((manager.pendingTasks.isEmpty()) && (manager.taskQueue.isEmpty())) {
      manager.notifyAllDone();
    }
  }

  public PhotoLoadManager()
  {
    IchangApplication.getInstance().getApplicationContext();
    // -1 marks a missing preference: the first run stores the default 3 and keeps queueCapacity at
    // 3.
    int size = PreferenceUtils.getInstance().getInt("block_queue_size", -1);
    if (-1 == size)
      PreferenceUtils.getInstance().putInt("block_queue_size", 3);
    else {
      this.queueCapacity = size;
    }
    this.completedTasks = new HashMap();
    this.pendingTasks = new HashMap();
    this.runningTasks = new HashMap();

    // Uses a 1 ms keep-alive and a one-slot work queue; the executor loop itself occupies one
    // worker.
    this.threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(1));
  }

  public static void clearImageCache()
  {
    FileUtils.deleteDirectory(CACHE_DIR);
  }

  /**
   * Builds the queue and executor only once per start. The capacity is the smaller of
   * queueCapacity and MAX_POOL_SIZE, for example 3 against 9, and at least 1: a queueCapacity of
   * 0 (shrunk by out-of-memory) loads one block at a time in low-memory mode.
   */
  final synchronized void startExecutor() {
    if (!this.started) {
      this.started = true;
      this.taskQueue = new LinkedBlockingQueue(MAX_POOL_SIZE > this.queueCapacity ? Math.max(1, this.queueCapacity) : MAX_POOL_SIZE);
      this.executor = new LoadExecutorThread(this.taskQueue);
      // A pool shut down by stopExecutor cannot take work again, so a new one is built.
      if (this.threadPool.isShutdown()) {
        this.threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(1));
      }
      this.threadPool.execute(this.executor);
      LogUtils.log("load", "--->startExecutor");
    }
  }

  final synchronized void stopExecutor() {
    if (this.taskQueue != null) {
      this.taskQueue.clear();
    }
    if (this.executor != null) {
      LogUtils.log("load", "--->stopExecutor");
      this.executor.cancelAll();
      this.executor = null;
    }
    if (this.threadPool != null) {
      this.threadPool.shutdown();
    }
    // Resetting this lets the next submitTask rebuild the queue, the executor and the pool.
    this.started = false;
  }

  public final void cancelAll() {
    // Listeners are dropped first so no notifications reach them during the teardown.
    this.listeners = null;
    stopExecutor();
    if ((this.pendingTasks != null) && (!this.pendingTasks.isEmpty())) {
      Iterator iterator = this.pendingTasks.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry)iterator.next();
        ((LoadTask)entry.getValue()).removeCallback(getCallback());
        ((LoadTask)entry.getValue()).cancel(true);
        iterator.remove();
      }
    }
    if ((this.completedTasks != null) && (!this.completedTasks.isEmpty()))
      new ClearCacheTask(this).execute(new Void[0]);
  }

  public final void deleteImages(String... paths)
  {
    // Nothing happens without paths or when no load has completed.
    if ((paths != null) && (paths.length > 0) && (this.completedTasks != null) && (!this.completedTasks.isEmpty()))
      new RemoveCacheTask(this).execute(paths);
  }

  public final void addListener(BlockListener listener)
  {
    if (this.listeners == null)
      this.listeners = new ArrayList();
    // A listener equal to one already registered is not added twice.
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }

  public final void submitTask(String key, TaskParams params)
  {
    BlockEntry cached = null;
    boolean done = false;
    // A finished entry with the same parameters is reported without reloading.
    if ((this.completedTasks.containsKey(key)) && 
      ((cached = (BlockEntry)this.completedTasks.get(key)).getParams().equals(params))) {
      notifyTaskDone(cached);
      done = true;
    }

    if (!done) {
      startExecutor();
      BlockEntry entry = new BlockEntry(key, params);
      // The shared callback is attached so that cancelTask and cancelAll can later detach this
      // same instance.
      LoadTask task = new LoadTask(entry, getCallback(), this.queueCapacity == 0);
      // offer does not block: with a capacity of 3 and three tasks still waiting in the queue, a
      // fourth task goes to pendingTasks.
      if (!this.taskQueue.offer(task)) {
        this.pendingTasks.put(key, task);
        Log.i(TAG, "not enough space in task queue!");
      }
      else {
        this.runningTasks.put(key, task);
      }
    }
  }

  public final void cancelTask(String path)
  {
    // An unfinished running task is cancelled but stays in runningTasks; a pending task is
    // cancelled and also removed from pendingTasks.
    if (this.runningTasks.containsKey(path)) {
      LoadTask runningTask = (LoadTask)this.runningTasks.get(path);
      if (!runningTask.isFinished()) {
        runningTask.removeCallback(getCallback());
        runningTask.cancel(true);
      }
    }
    if (this.pendingTasks.containsKey(path)) {
      LoadTask pendingTask = (LoadTask)this.pendingTasks.get(path);
      if (!pendingTask.isFinished()) {
        pendingTask.removeCallback(getCallback());
        pendingTask.cancel(true);
      }
      this.pendingTasks.remove(path);
    }
  }

  /**
   * One lazily created BlockCacheCallback is reused, so removeCallback matches the instance given
   * to each task.
   */
  private BlockCallback getCallback() {
    if (this.callback == null) {
      this.callback = new BlockCacheCallback(this);
    }
    return this.callback;
  }

  /**
   * Reports a finished entry through each listener's onBlockEvicted.
   */
  private void notifyTaskDone(BlockEntry entry) {
    if ((this.listeners != null) && (!this.listeners.isEmpty())) {
      Iterator iterator = this.listeners.iterator();
      while (iterator.hasNext())
        ((BlockListener)iterator.next()).onBlockEvicted(entry);
    }
    if ((this.pendingTasks.isEmpty()) && (this.taskQueue.isEmpty()))
      notifyAllDone();
  }

  /**
   * Signals listeners through onOutOfMemory; notifyTaskDone and access$2100 call it once
   * pendingTasks and the queue are both empty.
   */
  final void notifyAllDone()
  {
    if ((this.listeners != null) && (!this.listeners.isEmpty()))
    {
      Iterator iterator = this.listeners.iterator();
      while (iterator.hasNext())
        ((BlockListener)iterator.next()).onOutOfMemory();
    }
  }
}
