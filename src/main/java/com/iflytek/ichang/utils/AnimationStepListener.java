package com.iflytek.ichang.utils;

/** Receives the values of a running view animation, step by step, and its end. */
public interface AnimationStepListener {
    void onStep(int value);

    void onEnd();
}
