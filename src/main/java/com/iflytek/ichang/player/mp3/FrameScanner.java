package com.iflytek.ichang.player.mp3;

/**
 * Finds the first real MP3 frame in the head of a file: a frame header directly followed by
 * another one, so ID3 tags and stray sync bytes are skipped.
 */
public class FrameScanner {

    /** The first frame in data, or null if data holds no two consecutive frames yet. */
    public FrameInfo scan(byte[] data) {
        for (int pos = 0; pos + 4 <= data.length; pos++) {
            FrameInfo frame = FrameInfo.read(data, pos, data.length);
            if (frame != null) {
                FrameInfo next = FrameInfo.read(data, pos + frame.getLength(), data.length);
                if (next != null && next.getSampleRate() == frame.getSampleRate()) {
                    return frame;
                }
            }
        }
        return null;
    }
}
