package com.iflytek.ichang.http;

/**
 * UI-thread callback of account requests sent through ApiClient.
 */
public interface RequestCallback extends UiResultCallback {
}
