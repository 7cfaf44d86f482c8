/*
 * Declares one callback that is told the new position whenever it changes.
 */
package com.iflytek.ichang.items;

public interface IndexCallback {
    void onPositionChanged(int position);
}
