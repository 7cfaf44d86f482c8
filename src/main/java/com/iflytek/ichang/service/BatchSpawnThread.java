package com.iflytek.ichang.service;

/**
 * Runs one non-sequential task of a BatchTaskManager on a thread of its own; the task counts as
 * running until it finishes.
 */
final class BatchSpawnThread extends Thread {
    final BatchTaskThread worker;
    final AppTask task;

    BatchSpawnThread(BatchTaskThread worker, String name, AppTask task) {
        super(name);
        this.worker = worker;
        this.task = task;
    }

    @Override
    public final void run() {
        task.running = true;
        worker.manager.runningTasks.add(task);
        task.execute();
    }
}
