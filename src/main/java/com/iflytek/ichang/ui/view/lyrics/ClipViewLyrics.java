package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.Reader;

/**
 * Picks a clip of a song: scrolling lyrics above a bar showing the clip window over the song,
 * which the user drags to move the clip start.
 */
public class ClipViewLyrics extends LinearLayout {
    private final ScrollViewLyrics lyricsView;
    private final ClipBar clipBar;

    /** The song as a bar with the clip window on it. */
    public static final class ClipBar extends View {
        private final Paint trackPaint = new Paint();
        private final Paint clipPaint = new Paint();
        private ClipRangeListener rangeListener;
        private ClipBarListener barListener;
        private int clipLength;
        private long duration;
        private int clipStart;

        ClipBar(Context context) {
            super(context);
            trackPaint.setColor(Color.DKGRAY);
            clipPaint.setColor(Color.parseColor("#EB2896"));
        }

        public void setListener(ClipRangeListener listener) {
            rangeListener = listener;
        }

        public void setListener(ClipBarListener listener) {
            barListener = listener;
            check();
        }

        void setRange(int clipLength, long duration) {
            this.clipLength = clipLength;
            this.duration = duration;
            check();
            invalidate();
        }

        private void check() {
            if (barListener != null && duration > 0) {
                barListener.onClipChecked(clipLength > 0 && clipLength <= duration);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (duration <= 0 || getWidth() == 0) {
                return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN && rangeListener != null) {
                rangeListener.onClipTouched();
            }
            long max = Math.max(0, duration - clipLength);
            clipStart = (int) Math.max(0, Math.min(max, (long) (event.getX() / getWidth() * duration)));
            if (rangeListener != null) {
                rangeListener.onClipStartChanged(clipStart);
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawRect(0, getHeight() / 3f, getWidth(), getHeight() * 2 / 3f, trackPaint);
            if (duration > 0) {
                float left = getWidth() * clipStart / (float) duration;
                float right = getWidth() * Math.min(duration, clipStart + clipLength) / (float) duration;
                canvas.drawRect(left, 0, right, getHeight(), clipPaint);
            }
        }
    }

    public ClipViewLyrics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        lyricsView = new ScrollViewLyrics(context, null);
        clipBar = new ClipBar(context);
        addView(lyricsView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(clipBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
    }

    public ScrollViewLyrics getLyricsView() {
        return lyricsView;
    }

    public ClipBar getClipBar() {
        return clipBar;
    }

    public void setLyrics(Reader reader) {
        lyricsView.readLyrics(reader);
    }

    public void setClipLength(int ms) {
        clipBar.setRange(ms, clipBar.duration);
    }

    public void setDuration(long ms) {
        clipBar.setRange(clipBar.clipLength, ms);
    }
}
