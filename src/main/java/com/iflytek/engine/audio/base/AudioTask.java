package com.iflytek.engine.audio.base;

/**
 * A running audio job of a screen (the crop screen keeps a reference to its current one).
 */
public interface AudioTask {
}
