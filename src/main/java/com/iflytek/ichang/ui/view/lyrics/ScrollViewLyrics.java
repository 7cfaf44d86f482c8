package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.player.PlaybackPlayer;
import com.iflytek.ichang.lyric.LyricParser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lyrics that scroll with a clock: the line at the clock's time is drawn highlighted in the
 * middle, the others above and below; lines after the end time are dimmed.
 */
public class ScrollViewLyrics extends View implements ViewLyrics {
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Clock clock = new Clock();
    private final float lineHeight;
    private List<LyricLine> lines = new ArrayList<LyricLine>();
    private int endTime = Integer.MAX_VALUE;
    private LyricsViewListener listener;

    /** The time lyrics follow: runs from a position when started, frozen when stopped. */
    public final class Clock implements PlaybackPlayer {
        private volatile boolean running;
        private volatile int base;
        private volatile long startedAt;

        public void start() {
            if (!running) {
                startedAt = SystemClock.uptimeMillis();
                running = true;
                tick();
            }
        }

        public void stop() {
            base = getCurrentPosition();
            running = false;
        }

        public void seekTo(int ms) {
            base = ms;
            startedAt = SystemClock.uptimeMillis();
            refresh();
        }

        @Override
        public int getCurrentPosition() {
            return running ? base + (int) (SystemClock.uptimeMillis() - startedAt) : base;
        }

        @Override
        public int getDuration() {
            return lines.isEmpty() ? 0 : (int) lines.get(lines.size() - 1).getEndTime();
        }

        private void tick() {
            if (running) {
                invalidate();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tick();
                    }
                }, 50);
            }
        }
    }

    public ScrollViewLyrics(Context context, AttributeSet attrs) {
        super(context, attrs);
        float size = 16 * getResources().getDisplayMetrics().scaledDensity;
        normalPaint.setTextSize(size);
        normalPaint.setColor(0x99FFFFFF);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setTextSize(size * 1.2f);
        highlightPaint.setColor(Color.parseColor("#EB2896"));
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        lineHeight = size * 2;
    }

    /** Reads LRC lyrics; unreadable text leaves no lines. */
    public void readLyrics(Reader reader) {
        try {
            lines = new LyricParser().parse(reader, false);
        } catch (IOException e) {
            e.printStackTrace();
            lines = new ArrayList<LyricLine>();
        }
        refresh();
    }

    /** Lines starting after ms are dimmed. */
    public void setEndTime(int ms) {
        endTime = ms;
        refresh();
    }

    public Clock getLyricsPlayer() {
        return clock;
    }

    public void setListener(LyricsViewListener listener) {
        this.listener = listener;
    }

    public void startScroll() {
        clock.start();
    }

    public void scrollTo(int ms) {
        clock.seekTo(ms);
    }

    public void reset() {
        clock.stop();
        clock.seekTo(0);
    }

    @Override
    public void refresh() {
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onLayoutChanged();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<LyricLine> ls = lines;
        if (ls.isEmpty()) {
            return;
        }
        long now = clock.getCurrentPosition();
        int current = 0;
        while (current + 1 < ls.size() && ls.get(current + 1).getStartTime() <= now) {
            current++;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < ls.size(); i++) {
            float y = cy + (i - current) * lineHeight;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            Paint p = i == current ? highlightPaint : normalPaint;
            int alpha = p.getAlpha();
            if (ls.get(i).getStartTime() > endTime) {
                p.setAlpha(alpha / 3);
            }
            canvas.drawText(ls.get(i).getText(), cx, y, p);
            p.setAlpha(alpha);
        }
    }
}
