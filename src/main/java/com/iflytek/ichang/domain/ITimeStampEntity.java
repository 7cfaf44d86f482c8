package com.iflytek.ichang.domain;

/** Something listed by the time it was made. */
public interface ITimeStampEntity {

    long getCreateAt();
}
