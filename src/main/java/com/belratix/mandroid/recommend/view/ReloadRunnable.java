/*
 * Posted by AdDispView.loadIfReady to call reload with the view's current items on the UI thread.
 */
package com.belratix.mandroid.recommend.view;

/**
 * 在UI线程重新渲染已有推荐项
 */
final class ReloadRunnable implements Runnable {
    final AdDispView view;

    ReloadRunnable(AdDispView lp) {
        this.view = lp;
    }

    @Override
    public final void run() {
        view.reload(view.items);
    }
}
