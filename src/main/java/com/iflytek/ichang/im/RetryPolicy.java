package com.iflytek.ichang.im;

/**
 * Timing of the IM socket: heartbeat tick, wait before reconnecting, how long a quiet side may
 * stay quiet, and how many reconnects in a row were made.
 */
public final class RetryPolicy {
    /** Milliseconds between heartbeat checks. */
    public int heartbeatInterval = 5000;
    /** Milliseconds to wait before a reconnect (the first one waits 2 s). */
    public long retryInterval = 10000;
    /** Nothing sent for this long: a heartbeat packet is sent. */
    public long writerIdleTime = 30000;
    /** Nothing read for this long (heartbeats are answered): the connection is taken as lost. */
    public long readerIdleTime = 90000;
    public int retryCount = 0;
}
