package com.iflytek.ichang.fragment.ktv;

import java.util.Observable;
import java.util.Observer;

/**
 * The set-top box changed (connected, switched, disconnected): the page shows its history again,
 * on the main thread.
 */
final class KtvDiangeStbObserver implements Observer {
    final KtvDiangeFragment fragment;

    KtvDiangeStbObserver(KtvDiangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void update(final Observable observable, final Object data) {
        fragment.refreshListView.post(new Runnable() {
            @Override
            public void run() {
                fragment.update(observable, data);
            }
        });
    }
}
