/*
 * Worker loop for a BatchTaskManager. It first empties the pending queue and starts a
 * BatchSpawnThread for each task. It then takes sequence tasks one by one: it marks each as
 * running, adds it to runningTasks, calls execute, and polls its finished flag every three
 * seconds. The thread returns once both queues are found empty, after which startWorker can create
 * a new one.
 */
package com.iflytek.ichang.service;

import com.iflytek.ihou.chang.app.AppConfig;
import com.iflytek.ichang.utils.LogUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class BatchTaskThread extends Thread
{
    final BatchTaskManager manager;

    BatchTaskThread(BatchTaskManager paramBatchTaskManager, String paramString)
    {
        super(paramString);
        this.manager = paramBatchTaskManager;
    }

    @Override
    public final void run()
    {
        // The isEmpty check comes before take, so take does not wait here; tasks added after the
        // queue is found empty wait for the next worker.
        while (!manager.pendingQueue.isEmpty())
        {
            try
            {
                AppTask task = manager.pendingQueue.take();
                // Each pending task gets its own thread, so pending tasks never wait for one
                // another.
                new BatchSpawnThread(this, "BatchSpawnTaskThread", task).start();
            }
            catch (InterruptedException localInterruptedException)
            {
                localInterruptedException.printStackTrace();
            }
        }
        while (!manager.sequenceQueue.isEmpty()) {
            try
            {
                AppTask task = manager.sequenceQueue.take();
                task.running = true;
                // Added before execute so findTask can find the task while it runs.
                manager.runningTasks.add(task);
                task.execute();
                int i = 0;
                // wait for the task to finish; in debug mode give up after two minutes
                while (!task.finished)
                {
                    try
                    {
                        // An interrupt from removeTask ends this sleep early, and the loop then
                        // re-checks finished.
                        Thread.sleep(3000L);
                    }
                    catch (InterruptedException localInterruptedException3)
                    {
                        localInterruptedException3.printStackTrace();
                    }
                    // Only in debug mode does the wait give up: i grows by 3000 per poll, so after
                    // 40 polls (120000 ms) it shows a toast, logs a warning and moves on.
                    // Otherwise it waits until finished is set.
                    if (AppConfig.debugMode)
                    {
                        i += 3000;
                        if (i >= 120000)
                        {
                            ToastUtils.show("任务" + task.getId() + "长时间没有执行完毕，请联系开发者检查是否存在bug");
                            LogUtils.warn("BatchTaskManager", "SequnceTask " + task.getId() + " Timeout");
                            break;
                        }
                    }
                }
            }
            catch (InterruptedException localInterruptedException2)
            {
            }
        }
    }
}
