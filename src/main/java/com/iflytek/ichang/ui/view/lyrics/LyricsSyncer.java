/*
 * Tracks which lyric line and which word inside it contain the playback position, and calls
 * refresh on the lyrics view after each step. The run loop calls syncLine about every 25 ms, then
 * refreshes the view and blocks while paused. syncLine reads the player position and picks a
 * search range relative to the line and word it found last time. The find and locate helpers store
 * any match in the shared line, word and progress fields that the getters expose. syncLine,
 * stopSync and the pause wait all synchronize on this object, so the loop and the stop logic share
 * one monitor.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.os.Handler;

import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricWord;
import com.iflytek.ichang.player.PlaybackPlayer;

import java.util.List;

/**
 * 按播放进度同步当前歌词行和字，并刷新歌词视图
 */
public final class LyricsSyncer implements Runnable {

    /** 歌词视图 */
    private ViewLyrics lyricsView = null;
    /** 要同步歌词行 */
    private List<LyricLine> lines = null;
    /** 当前行索引 */
    private int currentLine = -1;
    /** 当前行的开始时间 */
    private long lineStartTime = 0;
    /** 当前行的结束时间 */
    private long lineEndTime = 0;
    /** 当前字符索引 */
    private int charIndex = 0;
    /** 当前字符开始时间 */
    private long charStartTime = 0;
    /** 当前字符结束时间 */
    private long charEndTime = 0;
    /** 播放位置 */
    private long playbackPosition = 0;
    /** 当前行进度 */
    private float lineProgress = 0;
    /** 歌词同步线程 */
    private Thread syncThread = null;
    /** 是否正在运行 */
    private boolean running = false;
    /** 同步间隔 */
    private int frameDelay = 25;
    private long lastPosition = 0;
    /** 是否需要跟随播放器改变进度 */
    private boolean followPlayback = true;
    /** 播放器 */
    private PlaybackPlayer player = null;
    private ProgressSource progressSource = null;
    /** 是否暂停 */
    private boolean paused = false;
    /** Handler */
    private Handler handler = new Handler();

    LyricsSyncer(ViewLyrics lyricsView) {
        this.lyricsView = lyricsView;
    }

    /**
     * 停止歌词同步
     */
    private synchronized void stopSync() {
        // Clearing paused before notifying lets a thread blocked in waitWhilePaused leave its wait
        // loop; with running false, the run loop then ends after its current pass.
        running = false;
        paused = false;
        notifyWaiter();
    }

    /**
     * 暂停时等待
     */
    private synchronized void waitWhilePaused() {
        // Loops rather than waiting once, so a wake-up that leaves paused true puts the thread
        // back to sleep; an interrupt is only printed and the wait resumes.
        while (paused) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 唤醒等待的同步线程
     */
    private synchronized void notifyWaiter() {
        // Uses notify, so at most one thread waiting on this object's monitor wakes.
        notify();
    }

    @Override
    public final void run() {
        long start = 0;
        while (running) {
            try {
                start = System.currentTimeMillis();
                syncLine();
                lyricsView.refresh();
                // Sleeps only for what is left of the frameDelay budget: with frameDelay 25 and a
                // pass taking 10 ms it sleeps 15 ms, and a pass of 25 ms or more skips the sleep.
                long delay = frameDelay - (System.currentTimeMillis() - start);
                if (delay > 0) {
                    Thread.sleep(delay);
                }
                // The pause check comes after refreshing, so one last frame is produced before the
                // thread blocks.
                waitWhilePaused();
            } catch (Exception e) {
                // Any exception is printed and the loop keeps going until running turns false.
                e.printStackTrace();
            }
        }

    }

    /**
     * 同步当前行
     */
    private synchronized void syncLine() {
        if (lines == null || lines.size() <= 0) {
            // 行为空，或者没有行
            return;
        }

        // When followPlayback is false, playbackPosition keeps whatever value it last had.
        if (player != null && followPlayback) {
            playbackPosition = player.getCurrentPosition();
        }
        if (playbackPosition < 0) {
            playbackPosition = 0;
        }
        if (progressSource != null) {
            player.getDuration();
        }

        // Past the end of a known, non-zero duration the sync stops, but this pass still finishes
        // and the view is refreshed once more.
        if (player != null && playbackPosition >= player.getDuration()) {
            if (player.getDuration() > 0) {
                stopSync();
            }
        }

        // First pass, or every pass while no line has matched yet: search all lines. If nothing
        // matches, currentLine stays -1 and the next tick searches again.
        if (currentLine == -1) {
            findLineIndex(0, lines.size());
            locateChar();
            updateLineProgress();
            return;
        }

        if (playbackPosition >= lineStartTime && playbackPosition < lineEndTime) {
            // Still inside the cached line, so only the word may have moved: forward from
            // charIndex when past the word's end, otherwise from the first word up to charIndex.
            if (playbackPosition >= charStartTime && playbackPosition < charEndTime) {
                // 当前字没有发生变化，不处理
            } else if (playbackPosition >= charEndTime) {
                // 第一次向后搜索字
                locateCharInLine(charIndex, -1);
            } else {
                locateCharInLine(0, charIndex);
            }
        } else {
            int nextLine = -1;
            // Outside the cached line, only the side the position moved to is searched: lines
            // after currentLine when past its end, lines before it otherwise.
            if (playbackPosition >= lineEndTime) {
                // 播放位置在当前行结束时间后，查找下一行
                nextLine = findLineIndex(currentLine + 1, lines.size());
            } else {
                // 播放位置在当前行开始时间前，查找上一行
                nextLine = findLineIndex(0, currentLine);
            }
            // Past the last line's end with no match, currentLine becomes lines.size(), one past
            // the last index; later ticks leave it there, and locateChar returns early for it, so
            // charIndex and lineProgress fall back to 0.
            if (nextLine == -1 && playbackPosition >= lineEndTime && (currentLine == lines.size() - 1)) {
                currentLine++;
                return;
            }
            // The word is reset before searching the line. If no word contains the position,
            // charIndex stays 0 and the word times stay 0, so lineProgress is zeroed and
            // updateLineProgress leaves it at 0.
            charIndex = 0;
            charStartTime = 0;
            charEndTime = 0;
            locateChar();
            if (charIndex == 0) {
                lineProgress = 0;
            }
        }
        updateLineProgress();
    }

    /**
     * 查找歌词行
     * 
     * @param startLine
     *            起始行索引
     * @param endLine
     *            结束行索引
     * @return 歌词行索引
     */
    private int findLineIndex(int startLine, int endLine) {
        // Returns the first line in [startLine, endLine) whose [start, end) time range contains
        // playbackPosition, clamping the range to the list and skipping null entries. A match also
        // becomes currentLine with its times cached; a miss leaves them untouched.
        int result = -1;
        if (lines == null || lines.size() <= 0) {
            return result;
        }
        if (startLine < 0) {
            startLine = 0;
        }
        if (endLine > lines.size()) {
            endLine = lines.size();
        }
        LyricLine line = null;
        long lStartTime = 0;
        long lEndTime = 0;
        for (int i = startLine; i < endLine; i++) {
            line = lines.get(i);
            if (line == null) {
                continue;
            }
            lStartTime = line.getStartTime();
            lEndTime = line.getEndTime();
            if (playbackPosition < lEndTime && playbackPosition >= lStartTime) {
                result = i;
                currentLine = result;
                lineStartTime = lStartTime;
                lineEndTime = lEndTime;
                break;
            }
        }
        return result;
    }

    /**
     * 定位到字
     */
    private void locateChar() {
        // Scans every word of the current line for one whose [start, end) contains the position. A
        // miss leaves charIndex and the word times as they were, which syncLine relies on after
        // zeroing them.
        if (lines == null || lines.size() <= 0) {
            return;
        }
        if (currentLine < 0 || currentLine >= lines.size()) {
            return;
        }
        LyricLine line = lines.get(currentLine);
        if (line == null) {
            return;
        }
        int count = line.getWordCount();
        LyricWord word = null;
        for (int i = 0; i < count; i++) {
            word = line.getWord(i);
            if (word == null) {
                continue;
            }
            if (word.getStartTime() <= playbackPosition && word.getEndTime() > playbackPosition) {
                charStartTime = word.getStartTime();
                charEndTime = word.getEndTime();
                charIndex = i;
                break;
            }
        }
    }

    /**
     * 在当前行定位字
     * 
     * @param startIndex
     *            字开始索引
     * @param endIndex
     *            字结束索引
     */
    private void locateCharInLine(int startIndex, int endIndex) {
        if (lines == null || lines.size() <= 0) {
            return;
        }
        if (currentLine < 0 || currentLine >= lines.size()) {
            return;
        }
        LyricLine line = lines.get(currentLine);
        if (line == null) {
            return;
        }
        // An endIndex of -1 means up to the last word, which syncLine passes when searching
        // forward from charIndex.
        if (endIndex == -1) {
            endIndex = line.getWordCount();
        }
        LyricWord word = null;
        for (int i = startIndex; i < endIndex; i++) {
            word = line.getWord(i);
            if (word == null) {
                continue;
            }
            if (word.getStartTime() <= playbackPosition && word.getEndTime() > playbackPosition) {
                charStartTime = word.getStartTime();
                charEndTime = word.getEndTime();
                charIndex = i;
                break;
            }
        }
    }

    /**
     * 更新行进度
     */
    private void updateLineProgress() {
        // The value is the fraction of the current word already played, not of the whole line: a
        // word from 2000 to 2500 ms at position 2100 gives 0.2. Outside the word the old value
        // stays.
        if (playbackPosition < charStartTime || playbackPosition >= charEndTime) {
            return;
        }
        lineProgress = (float) (playbackPosition - charStartTime) / (charEndTime - charStartTime);
    }

    public final int getCurrentLineIndex() {
        return currentLine;
    }

    protected final int getCharIndex() {
        return charIndex;
    }

    protected final float getLineProgress() {
        return lineProgress;
    }

    protected final List<LyricLine> getLines() {
        return lines;
    }

}
