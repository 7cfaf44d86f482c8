package com.iflytek.ichang.http;

/**
 * 支持在UI线程延迟显示的回调
 *
 */
public interface DelayedResultCallback extends UiResultCallback {
}
