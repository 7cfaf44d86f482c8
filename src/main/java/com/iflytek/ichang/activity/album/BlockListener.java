/*
 * Callbacks for a block that was loaded or evicted, and for loading that ran out of memory.
 */
package com.iflytek.ichang.activity.album;

public interface BlockListener {

    public abstract void onBlockEvicted(BlockEntry blockentry);

    public abstract void onBlockLoaded(BlockEntry blockentry);

    public abstract void onOutOfMemory();
}
