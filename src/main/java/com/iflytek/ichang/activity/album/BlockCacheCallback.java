/*
 * Receives block events and forwards them to a PhotoLoadManager. A loaded block is recorded in
 * completedTasks under its key before access$1800 and access$1900 run; an eviction runs
 * access$1800 then access$2100. On out-of-memory the executor is stopped, queueCapacity shrinks by
 * one but not below zero, and the executor restarts.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.ichang.utils.LogUtils;

/**
 * 缓存块加载结果的回调.
 */
final class BlockCacheCallback implements BlockCallback {
    BlockCacheCallback(PhotoLoadManager photoloadmanager) {
        cache = photoloadmanager;
    }

    final PhotoLoadManager cache;

    @Override
    public final void onBlockEvicted(BlockEntry blockentry) {
        PhotoLoadManager.access$1800(cache);
        PhotoLoadManager.access$2100(cache, blockentry);
    }

    @Override
    public final void onBlockLoaded(BlockEntry blockentry) {
        cache.completedTasks.put(blockentry.getKey(), blockentry);
        PhotoLoadManager.access$1800(cache);
        PhotoLoadManager.access$1900(cache, blockentry);
    }

    @Override
    public final void onOutOfMemory() {
        LogUtils.log("oom", "on oom...");
        cache.stopExecutor();
        // 内存不足时缩小块大小后重新开始加载
        cache.queueCapacity = -1 + cache.queueCapacity;
        if (cache.queueCapacity < 0)
            cache.queueCapacity = 0;
        PhotoLoadManager.access$1400(cache.queueCapacity);
        LogUtils.log("oom", (new StringBuilder("new block size=")).append(cache.queueCapacity).toString());
        cache.startExecutor();
        PhotoLoadManager.access$1800(cache);
    }
}
