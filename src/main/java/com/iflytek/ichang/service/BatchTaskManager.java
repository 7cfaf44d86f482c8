/*
 * Queues AppTask objects and runs them on a worker thread, with one manager per tag string,
 * created the first time getInstance sees that tag. addTask resets a task, binds it to this
 * manager and puts it on the sequence queue or the pending queue according to its sequential flag.
 * The BatchTaskThread worker reads both queues and runningTasks directly. It starts pending tasks
 * concurrently and runs sequence tasks one after another. addTask starts a worker only after
 * startWorker has been called once, and removeTask drops a task from runningTasks and wakes the
 * worker.
 */
package com.iflytek.ichang.service;

import com.iflytek.ichang.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class BatchTaskManager
{
	/**
	 * Set by startWorker and not cleared in this class; while it is false, addTask only queues
	 * tasks and does not start a worker.
	 */
	private boolean running;

    /**
     * Keyed by tag; access goes through the synchronized getInstance because HashMap itself is not
     * thread-safe.
     */
    static Map<String, BatchTaskManager> instances = new HashMap<String, BatchTaskManager>();
    
    private Thread worker;
    
    /**
     * Tasks whose sequential flag is false; the worker gives each one its own thread.
     */
    BlockingQueue<AppTask> pendingQueue = new LinkedBlockingQueue<AppTask>();
    /**
     * Tasks whose sequential flag is true; the worker runs them one at a time and waits for each
     * to finish.
     */
    BlockingQueue<AppTask> sequenceQueue = new LinkedBlockingQueue<AppTask>();
    /**
     * Copy-on-write, so the worker can add tasks and removeTask can remove them while findTask
     * iterates without a lock.
     */
    List<AppTask> runningTasks = new CopyOnWriteArrayList<AppTask>();

    public static synchronized BatchTaskManager getInstance(String tag)
    {
        BatchTaskManager manager = instances.containsKey(tag) ? instances.get(tag) : null;
        if (manager == null)
        {
            manager = new BatchTaskManager();
            instances.put(tag, manager);
        }
        return manager;
    }

    /**
     * Searches runningTasks first, then pendingQueue, then sequenceQueue, and returns the first
     * task with a matching id, or null when none matches.
     */
    public final synchronized AppTask findTask(int taskId)
    {
        AppTask task = null;

        // Search run task list
        for (AppTask theTask : runningTasks) {
            if (theTask.getId() == taskId)
            {
                task = theTask;
                break;
            }
        }

        // Search concurrent tasks
        if (task == null) {
            for (AppTask theTask : pendingQueue) {
                if (theTask.getId() == taskId) {
                    task = theTask;
                    break;
                }
            }
        }

        // Search sequence tasks
        if (task == null) {
            for (AppTask theTask : sequenceQueue) {
                if (theTask.getId() == taskId) {
                    task = theTask;
                    break;
                }
            }
        }
        return task;
    }

    private synchronized boolean containsTask(AppTask task)
    {
        // Uses AppTask equality, so a task that is already queued or running is not queued a
        // second time.
        return sequenceQueue.contains(task) || pendingQueue.contains(task) || runningTasks.contains(task);
    }

    public final synchronized BatchTaskManager addTask(AppTask task)
    {
        if (task != null)
        {
            if (task.running)
            {
                LogUtils.warn("BatchTaskManager", "BatchTask " + task + " add failed, status is running");
            }
            else
            {
                try
                {
                    // reset and rebinding happen before the duplicate check, so a task that is
                    // already queued is still reset and bound to this manager even though it is
                    // not added again.
                    task.reset();
                    task.manager = this;
                    if (!containsTask(task))
                    {
                        if (task.sequential)
                        {
                            // put on an unbounded LinkedBlockingQueue does not block, so the
                            // InterruptedException branch is not reached in normal use.
                            sequenceQueue.put(task);
                        }
                        else
                        {
                            pendingQueue.put(task);
                        }
                        // A worker is started or restarted here only once startWorker has been
                        // called at least once.
                        if (running)
                        {
                            startWorker();
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    public final synchronized void startWorker()
    {
        // A Thread can be started only once, so a new one is created whenever there is no worker
        // or the previous one has already returned after draining both queues.
        if ((worker == null) || (!worker.isAlive()))
        {
            running = true;
            worker = new BatchTaskThread(this, "BatchTaskManagerThread");
            worker.start();
        }
    }

    /**
     * Not synchronized; it relies on runningTasks being copy-on-write. The interrupt cuts short
     * the worker's three-second sleep, so it re-checks the finished flag of the current sequence
     * task.
     */
    protected final void removeTask(AppTask task)
    {
        runningTasks.remove(task);
        if ((worker != null) && (worker.isAlive()))
        {
            worker.interrupt();
        }
    }
}
