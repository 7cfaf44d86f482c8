package com.iflytek.ichang.service;

/**
 * Registered with AppService; told on every periodic data check of the service's receiver.
 */
public interface DataChangeListener {
    void onDataChanged();
}
