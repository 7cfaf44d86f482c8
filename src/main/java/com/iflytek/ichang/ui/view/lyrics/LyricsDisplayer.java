package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The karaoke lyrics view of the play, record and tune screens: a LyricsView draws the lines
 * (following its position provider) and a RenderLoop redraws it every frame while running.
 */
public class LyricsDisplayer extends View implements RenderTarget {
    private final LyricsView lyricsView;
    private final RenderLoop loop = new RenderLoop();

    public LyricsDisplayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        lyricsView = new LyricsView(context);
        loop.setRenderTarget(this);
    }

    public LyricsView getLyricsView() {
        return lyricsView;
    }

    /** Starts following the position and redrawing. */
    public void start() {
        lyricsView.start();
        loop.start();
    }

    public void pause() {
        loop.pause();
    }

    public void resume() {
        loop.start();
    }

    public void stop() {
        loop.stop();
    }

    public void reset() {
        lyricsView.reset();
        postInvalidate();
    }

    /** Stops redrawing and drops the lines. */
    public void release() {
        loop.stop();
        lyricsView.setLyrics(null);
        postInvalidate();
    }

    /** Redraws once. */
    public void refresh() {
        postInvalidate();
    }

    @Override
    public void drawFrame() {
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lyricsView.setSize(h, w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        lyricsView.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return lyricsView.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
