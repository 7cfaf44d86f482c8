/*
 * Supplies the current time as a long to code that needs a clock value.
 */
package com.iflytek.ichang.views;

public interface TimeSource {

    /**
     * @return 当前时间
     */
    long currentTime();
}
