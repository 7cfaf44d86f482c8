package com.iflytek.ichang.im;

/** Work done on each tick of a HeartbeatTimer. */
public interface HeartbeatAction {
    void onHeartbeat();
}
