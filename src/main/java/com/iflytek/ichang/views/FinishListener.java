/*
 * Single-method callback whose implementer reacts when something signals it has finished.
 */
package com.iflytek.ichang.views;

public interface FinishListener {
    void onFinish();
}
