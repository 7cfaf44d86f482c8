package com.iflytek.ichang.http;

/**
 * 收到缓存结果后不再接收网络结果的回调
 *
 */
public interface ImmediateResultCallback extends DelayedResultCallback {
}
