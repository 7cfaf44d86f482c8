package com.iflytek.ichang.im;

/** Which side of the IM socket has been quiet too long: nothing read, or nothing sent. */
public enum IdleState {
    READER_IDLE, WRITER_IDLE
}
