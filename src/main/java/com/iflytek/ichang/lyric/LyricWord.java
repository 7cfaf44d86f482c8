package com.iflytek.ichang.lyric;

/**
 * One sung unit of a lyric line (a character or a tagged word) with its time span in ms.
 */
public class LyricWord {
    private final String text;
    private final long startTime;
    private final long endTime;

    LyricWord(String text, long startTime, long endTime) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
