package com.iflytek.ichang.views;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ichang.lyric.LyricFileUtil;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricParser;
import com.iflytek.ichang.utils.LogUtils;

/**
 * Two lines of lyrics that follow playback: the line being sung, highlighted, and the next one.
 * A background thread ({@link TextLyricsThread}) moves the clock on and redraws; each step also
 * tells the progress listener.
 */
public class TextLyrics extends View {

    /** Told of the lyrics position (ms) on every step of the clock. */
    public interface ProgressListener {
        void onProgress(long position);
    }

    volatile boolean loaded;
    volatile List<LyricLine> lyricLines;
    volatile boolean running;
    final long refreshInterval = 100;

    private String path;
    private ProgressListener progressListener;
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile int currentLine = -1;
    /** Position at the last seek or start, and the clock time it was taken. */
    private long basePosition;
    private long baseTime;
    private TextLyricsThread thread;

    public TextLyrics(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the text look from the screen density. */
    public final void init() {
        float size = 16 * getResources().getDisplayMetrics().scaledDensity;
        currentPaint.setTextSize(size);
        currentPaint.setColor(Color.parseColor("#ff00a7"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        nextPaint.setTextSize(size * 0.85f);
        nextPaint.setColor(Color.WHITE);
        nextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final void show() {
        setVisibility(VISIBLE);
    }

    public final boolean hasLyrics() {
        return lyricLines != null && !lyricLines.isEmpty();
    }

    /** The lyrics file to read; it is read on the lyrics thread when playback starts. */
    public final void load(String filePath) {
        path = filePath;
        loaded = false;
        lyricLines = null;
    }

    /** Reads and parses the lyrics file given to load(). */
    final void loadLyrics() {
        loaded = true;
        if (path == null) {
            return;
        }
        try {
            File file = LyricFileUtil.decode(new FileInputStream(path), getContext());
            lyricLines = new LyricParser().parse(new InputStreamReader(new FileInputStream(file.getPath()), "GBK"), false);
        } catch (Exception e) {
            LogUtils.debug("TextLyrics", "lyrics not read: " + e);
        }
    }

    public final void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /** The lyrics position now, in ms. */
    final long position() {
        return running ? basePosition + SystemClock.uptimeMillis() - baseTime : basePosition;
    }

    /** Moves the clock on: finds the line being sung and tells the listener. */
    final void updateLine() {
        long now = position();
        List<LyricLine> lines = lyricLines;
        if (lines != null) {
            int found = -1;
            for (int i = 0; i < lines.size(); i++) {
                if (lines.get(i).getStartTime() <= now) {
                    found = i;
                } else {
                    break;
                }
            }
            currentLine = found;
        }
        if (progressListener != null) {
            progressListener.onProgress(now);
        }
    }

    /** Starts the clock and the thread that follows it. */
    public final synchronized void start() {
        if (!running) {
            baseTime = SystemClock.uptimeMillis();
            running = true;
            thread = new TextLyricsThread(this);
            thread.start();
        }
    }

    /** Stops the clock and its thread. */
    public final synchronized void stop() {
        basePosition = position();
        running = false;
        thread = null;
    }

    /** Sets the lyrics position (ms). */
    public final synchronized void seekTo(long position) {
        basePosition = position;
        baseTime = SystemClock.uptimeMillis();
        updateLine();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LyricLine> lines = lyricLines;
        int index = currentLine;
        if (lines == null || lines.isEmpty()) {
            return;
        }
        float x = getWidth() / 2f;
        float lineHeight = currentPaint.getTextSize() * 1.6f;
        float y = getHeight() / 2f - lineHeight / 4;
        if (index >= 0) {
            canvas.drawText(lines.get(index).getText(), x, y, currentPaint);
        }
        if (index + 1 < lines.size()) {
            canvas.drawText(lines.get(index + 1).getText(), x, y + lineHeight, nextPaint);
        }
    }
}
