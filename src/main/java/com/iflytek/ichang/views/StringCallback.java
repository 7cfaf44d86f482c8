package com.iflytek.ichang.views;

/**
 * Passes back a single string result.
 */
public interface StringCallback {
    /**
     * 字符串回调
     * @param msg 回调的字符串
     */
    void onResult(String msg);
}
