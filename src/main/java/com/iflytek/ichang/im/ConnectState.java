package com.iflytek.ichang.im;

/**
 * State of the IM socket loop: idle (stopped), prepare (connecting), runing (connected and
 * reading), restart (waiting to connect again).
 */
public enum ConnectState {
    idle, prepare, runing, restart
}
