package com.iflytek.ichang.im.listener;

/** A home page told to put its playing indicator back to rest (playback stopped). */
public interface ImRefreshListener {
    void reset();
}
