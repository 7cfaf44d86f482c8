package com.iflytek.alex.os.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own AsyncTask: onPreExecute runs on the calling thread, doInBackground on a shared
 * background pool, and onPostExecute with its result on the main looper.
 */
public abstract class IChangAsyncTask<Params, Progress, Result> {
    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "IChangAsyncTask #" + THREAD_COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });
    private static Handler mainHandler;

    private boolean started;

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    /**
     * Starts the task. A task runs once; a second execute throws IllegalStateException. When
     * doInBackground throws, onPostExecute is not called.
     */
    public final IChangAsyncTask<Params, Progress, Result> execute(final Params... params) {
        synchronized (this) {
            if (started) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed");
            }
            started = true;
        }
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        return this;
    }
}
