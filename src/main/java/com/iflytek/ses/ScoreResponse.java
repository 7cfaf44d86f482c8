package com.iflytek.ses;

/**
 * The score SesLocalEngine gives one lyric line.
 */
public class ScoreResponse {
    private final int sentenceIndex;
    private final float lyricScore;

    public ScoreResponse(int sentenceIndex, float lyricScore) {
        this.sentenceIndex = sentenceIndex;
        this.lyricScore = lyricScore;
    }

    public int getSentenceIndex() {
        return sentenceIndex;
    }

    /** 0 to 100. */
    public float getLyricScore() {
        return lyricScore;
    }
}
