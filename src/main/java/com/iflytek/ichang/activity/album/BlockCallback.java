package com.iflytek.ichang.activity.album;

/** Told how a picture load (block) ended: loaded, failed, or stopped for lack of memory. */
public interface BlockCallback {
    void onBlockLoaded(BlockEntry entry);

    void onBlockEvicted(BlockEntry entry);

    void onOutOfMemory();
}
