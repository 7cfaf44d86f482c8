/*
 * Body of the render thread: each pass waits while paused, returns if stopped in the meantime,
 * draws one frame and sleeps out the rest of a 25 ms frame.
 */
package com.iflytek.ichang.ui.view.lyrics;

final class RenderLoopTask implements Runnable {
    final RenderLoop loop;

    RenderLoopTask(RenderLoop loop) {
        this.loop = loop;
    }

    @Override
    public final void run() {
        while (loop.running) {
            if (loop.paused) {
                loop.waitIfPaused();
                if (!loop.running) {
                    return;
                }
            }
            long start = System.currentTimeMillis();
            if (loop.renderTarget != null) {
                loop.renderTarget.drawFrame();
            }
            // A 10 ms frame sleeps 15 ms; frames of 25 ms or more run back to back.
            long delay = 25L - (System.currentTimeMillis() - start);
            if (delay > 0) {
                // An interrupt only cuts the sleep short; the loop goes on while running is true.
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
