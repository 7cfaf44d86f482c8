package com.iflytek.ichang.service;

/**
 * A launch task run by a BatchTaskManager. A sequential task runs on the manager's worker, which
 * waits until the task calls finish; any other task runs on a thread of its own. The task is
 * found again by its id, so that code reacting to its result can finish or cancel it.
 */
public abstract class AppTask {
    private final int id;
    final boolean sequential;
    volatile boolean running;
    volatile boolean finished;
    private volatile boolean cancelled;
    BatchTaskManager manager;

    protected AppTask(int id, boolean sequential) {
        this.id = id;
        this.sequential = sequential;
    }

    /** The task's work; it ends with finish (now or later, from a callback). */
    protected abstract void execute();

    public final int getId() {
        return id;
    }

    final void reset() {
        running = false;
        finished = false;
        cancelled = false;
    }

    /** Marks the task done and lets its manager go on to the next one. */
    public final void finish() {
        finished = true;
        running = false;
        if (manager != null) {
            manager.removeTask(this);
        }
    }

    /** Ends the task without a result; isCancelled tells the task's callbacks. */
    public final void cancel() {
        cancelled = true;
        finish();
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
