/*
 * Single-method callback whose implementer reacts when something signals completion.
 */
package com.iflytek.ichang.views;

public interface CompleteListener {
    void onComplete();
}
