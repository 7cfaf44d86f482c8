package com.iflytek.ichang.lyric;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * One lyric line: its words with their times, the singer role of a duet line and the colours
 * that role is drawn in. Views cache the width they measured the text with.
 */
public class LyricLine {
    public static final int ROLE_NONE = 0;
    public static final int ROLE_A = 1;
    public static final int ROLE_B = 2;
    public static final int ROLE_AB = 3;

    /** The paint the text was last measured with and the width it gave. */
    public Paint measuredPaint;
    public int measuredWidth;

    private final ArrayList<LyricWord> words = new ArrayList<LyricWord>();
    private final long startTime;
    private long endTime;
    private int role = ROLE_NONE;
    private int color;
    private int highlightColor;

    LyricLine(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    void addWord(LyricWord word) {
        words.add(word);
    }

    public ArrayList<LyricWord> getWords() {
        return words;
    }

    /** The word at index, or null past the end. */
    public LyricWord getWord(int index) {
        return index >= 0 && index < words.size() ? words.get(index) : null;
    }

    public int getWordCount() {
        return words.size();
    }

    public String getText() {
        return getText(0, words.size());
    }

    /** The text of the words from start (inclusive) to end (exclusive). */
    public String getText(int start, int end) {
        StringBuilder sb = new StringBuilder();
        for (int i = Math.max(0, start); i < end && i < words.size(); i++) {
            sb.append(words.get(i).getText());
        }
        return sb.toString();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getRole() {
        return role;
    }

    void setRole(int role, int color, int highlightColor) {
        this.role = role;
        this.color = color;
        this.highlightColor = highlightColor;
    }

    /** The role's text colour, 0 when the line has no role. */
    public int getColor() {
        return color;
    }

    public int getNormalColor() {
        return color;
    }

    public int getHighlightColor() {
        return highlightColor;
    }
}
