/*
 * Runs RenderTarget.drawFrame on its own thread about every 25 ms; start, pause and stop control
 * that thread through the running and paused flags. RenderLoopTask reads both flags on each pass.
 * Pausing takes effect at its next check, and resuming or stopping clears paused and notifies this
 * object's monitor to wake it.
 */
package com.iflytek.ichang.ui.view.lyrics;

/**
 * 歌词渲染循环
 * 
 */
public final class RenderLoop {

    RenderTarget renderTarget;
    volatile boolean running = false;
    volatile boolean paused = false;
    private Thread renderThread;
    /** 渲染每帧间隔 */
    private final int frameInterval = 25;

    public RenderLoop() {
    }

    public final void start() {
        // Calling start while running only resumes a paused loop; no second thread is started on
        // this path.
        if (running) {
            if (paused) {
                resumeRendering();
            }
        } else {
            resumeRendering();
            // After a stop, waits for the old thread to leave its loop before the new one begins;
            // the join is skipped when called from that thread itself.
            Thread previous = renderThread;
            if (previous != null && previous != Thread.currentThread()) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            running = true;
            renderThread = new Thread(new RenderLoopTask(this));
            renderThread.start();
        }
    }

    public final void setRenderTarget(RenderTarget target) {
        renderTarget = target;
    }

    public final void stop() {
        // Clearing paused with a notify wakes a thread blocked in waitIfPaused, so it sees that
        // running is false.
        running = false;
        resumeRendering();
    }

    public final void pause() {
        paused = true;
    }

    final synchronized void waitIfPaused() {
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized void resumeRendering() {
        paused = false;
        notify();
    }

}
