package com.iflytek.ichang.player.mp3;

/**
 * Thrown when a decoder cannot be created.
 */
public class DecoderException extends RuntimeException {
    public DecoderException(String message) {
        super(message);
    }
}
