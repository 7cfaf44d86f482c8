/*
 * Karaoke lyric display drawn on a transparent SurfaceView. Each drawFrame call locates the sung
 * line and word for the current time, works out how far through that word the singer is, scrolls
 * the rows up when the line changes and paints them, with the current line split into sung and
 * unsung colors. Time comes from a LyricsTimeSource in realtime mode; otherwise currentTime keeps
 * its last value, such as one set by seekTo, and the countdown uses recordTime. Line and word
 * indices, their time bounds and the scroll offsets are cached between frames and searched again
 * only when the time leaves them; reset clears them.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricWord;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.List;

/**********************
 * 录音界面歌词View
 */
public class SongRecordLyrics extends SurfaceView implements SurfaceHolder.Callback, RenderTarget {
    // surface是否可用
    private volatile boolean surfaceReady = false;

    /**
     * Read each frame only while realtime is true; when null, currentTime is left unchanged.
     */
    private LyricsTimeSource timeSource;

    // View高度
    private int viewHeight;

    // View宽度
    private int viewWidth;

    // 底部边距
    private int bottomPadding = 0;

    // View可见高度
    private int visibleHeight = 0;

    // View宽度
    private int viewWidthPx = 0;

    // 歌词列表
    private List<LyricLine> lyricLines;

    /**
     * Index highlighted by the previous frame; a difference from currentIndex is what starts a
     * scroll animation.
     */
    private int lastDrawnIndex = 0;

    // 可见歌词个数
    private int visibleLineCount = 5;

    // 字体大小
    private int textSize = 25;

    // 另一个笔刷的字体大小
    private int smallTextSize = (int)(textSize * 0.8f);

    // 行间距
    private int lineSpacing = 14;

    // 其他笔刷
    private Paint normalPaint = null;

    // 倒计时到
    private long countdownEnd = 0;

    // 歌词时间计算器
    private LyricsTimer timer = null;

    // 歌词纵向偏移量
    private float lineOffset = 0;

    // 当前高亮歌词行的宽度
    private float currentLineWidth;

    // 动画类
    private LyricsAnimator animator = null;

    // 是否实时
    private boolean realtime = true;
    /**
     * Used instead of currentTime to time the countdown when realtime is false.
     */
    private long recordTime = 0L;
    private int lineColor = Color.WHITE;
    private int highlightColor = Color.parseColor("#EB2896");
    private LyricLine drawLine = null;

    /**
     * Set by seekTo and setRecordTime; the next drawn frame jumps straight to the current line
     * without animation and then clears it.
     */
    private boolean seekPending = false;

    /**
     * Countdown bounds stay -1 until the first countdown frame computes them; later frames reuse
     * them.
     */
    private int countdownLeft = -1;
    private int countdownTop = -1;
    private int countdownRight = -1;
    private int countdownBottom = -1;

    private Drawable countdownDrawable = null;

    /**
     * Index of the line being sung; it can reach lyricLines.size() after the last line ends, which
     * hasCurrentLine treats as no line.
     */
    private int currentIndex = 0;
    private long currentTime = 0;
    private long wordStart = 0L;
    private long wordEnd = 0L;
    private int wordIndex = 0;
    private long lineStart = 0L;
    private long lineEnd = 0L;
    private float wordProgress = 0.0f;
    /**
     * Two-stop gradient: highlightColor up to 1% of the span, lineColor after it, so over a
     * 1-pixel span it gives a hard edge between sung and unsung text.
     */
    private final int[] gradientColors = {highlightColor, lineColor};
    private final float[] gradientPositions = {0.0f, 0.01f};
    // 歌词支持类
    private LyricsScroller scroller;

    /**
     * Field initializers run after the SurfaceView constructor, so getContext() and getHolder()
     * are usable here.
     */
    private final int shadowOffset = ViewUtils.dip2px(getContext(), 1.0f);

    private SurfaceHolder holder = getHolder();

    private Canvas canvas;

    private Drawable[] countdownDrawables;


    public SongRecordLyrics(Context context, AttributeSet attrs) {
        super(context, attrs);
        holder.addCallback(this);
        // Z-order on top plus a transparent pixel format let the lyrics overlay whatever is
        // behind, and each frame wipes the surface with CLEAR.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);

        scroller = new LyricsScroller();
        scroller.setLyricsView(this);

        // Sizes are recomputed in pixels from dp, replacing the field defaults.
        textSize = ViewUtils.dip2px(getContext(), 22.0f);
        smallTextSize = (int)(textSize * 0.8f);
        lineSpacing = ViewUtils.dip2px(getContext(), 14.0f);

        normalPaint = new Paint();
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setTextSize(smallTextSize);
        // Non-current lines are drawn at 80% text size and half alpha.
        normalPaint.setAlpha(127);
        normalPaint.setTypeface(Typeface.DEFAULT);
        normalPaint.setShadowLayer(1, 0, shadowOffset, Color.BLACK);

        highlightPaint = new Paint();
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(textSize);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setTypeface(Typeface.DEFAULT);

        highlightOverlayPaint = new Paint();
        // Left-aligned so the overlay can start at the same x as the left edge of the centered
        // full line.
        highlightOverlayPaint.setTextAlign(Paint.Align.LEFT);
        highlightOverlayPaint.setAntiAlias(true);
        highlightOverlayPaint.setTextSize(textSize);
        highlightOverlayPaint.setColor(lineColor);
        highlightOverlayPaint.setTypeface(Typeface.DEFAULT_BOLD);

        countdownDrawables = new Drawable[]{
                getResources().getDrawable(R.drawable.ic_record_ori_count_down_1),
                getResources().getDrawable(R.drawable.ic_record_ori_count_down_2),
                getResources().getDrawable(R.drawable.ic_record_ori_count_down_3),
                getResources().getDrawable(R.drawable.ic_record_ori_count_down_4),
                getResources().getDrawable(R.drawable.ic_record_ori_count_down_5),
        };
        animator = new LyricsAnimator();
        // timer and animator are one object: drawFrame configures it through animator and reads
        // per-frame offsets through timer.
        timer = animator;
    }

    // 设置歌词
    public final void setLyrics(List<LyricLine> list) {
        this.lyricLines = list;
    }

    // 获取歌词
    public final LyricLine getLyricLine(int index) {
        if (lyricLines == null || index < 0 || index >= lyricLines.size()) {
            return null;
        }
        return lyricLines.get(index);
    }

    // 歌词seek
    public final void seekTo(long to) {
        // Negative positions are clamped to 0; seekPending makes the next frame jump without the
        // scroll animation.
        currentTime = to < 0 ? 0 : to;
        seekPending = true;
        new LyricsSeekTask(this).execute(new Void[0]);
    }

    public final void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
        seekPending = true;
        new LyricsRecordTimeTask(this).execute(new Void[0]);
    }

    /**
     * 是否实时
     *
     * @param realtime
     */
    public final void setRealtime(boolean realtime) {
        this.realtime = realtime;
    }

    public final void setCountdownEnd(long countdownEnd) {
        this.countdownEnd = countdownEnd;
    }

    // 获取当前歌词下标
    public final int getCurrentIndex() {
        return currentIndex;
    }

    // 获取歌词支持类
    public final LyricsScroller getScroller() {
        return this.scroller;
    }

    /**
     * Locks the canvas, advances the cached line and word state to currentTime, updates the
     * scroll, then paints the countdown and the lines; it returns without drawing before the
     * surface exists, after release, before lyrics are set or when no canvas is available.
     */
    @Override
    public final void drawFrame() {
        if (!surfaceReady || lyricLines == null) {
            return;
        }
        canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }

        // In realtime mode each frame reads the player position; otherwise currentTime keeps its
        // last value.
        if (realtime && timeSource != null) {
            currentTime = timeSource.getCurrentPosition();
        }

        // ====== 1. 计算当前播放哪行，哪个单词 各种变量赋值
        // 先判断当前时间是否还在当前播放行
        boolean passedLastLine = false;
        if (currentTime < lineStart || currentTime >= lineEnd) {
            int index = -1;
            if (currentTime >= lineEnd) {
                index = this.findLineIndex(currentIndex, lyricLines.size());
            } else {
                index = this.findLineIndex(0, currentIndex);
            }
            // Past the end of the last line nothing matches, so currentIndex moves to size;
            // hasCurrentLine then fails and later frames return before drawing.
            if (index == -1 && currentTime >= lineEnd && currentIndex == lyricLines.size() - 1) {
                this.currentIndex++;
                // 已越过最后一行，本帧不更新进度
                passedLastLine = true;
            } else {
                // On a line change the word state is reset and the new line's words are scanned
                // for one spanning currentTime; if none does, wordIndex stays 0 with 0..0 bounds.
                wordIndex = 0;
                wordStart = 0L;
                wordEnd = 0L;

                if (lyricLines != null && lyricLines.size() > 0 && this.currentIndex >= 0 && this.currentIndex < lyricLines.size()) {
                    LyricLine line = lyricLines.get(this.currentIndex);
                    if (line != null) {
                        int size = line.getWordCount();
                        for (int i = 0; i < size; i++) {
                            LyricWord word = line.getWord(i);
                            if (word != null && word.getStartTime() <= currentTime && word.getEndTime() > currentTime) {
                                wordStart = word.getStartTime();
                                wordEnd = word.getEndTime();
                                wordIndex = i;
                                break;
                            }
                        }
                    }
                }
                // Progress restarts only when the first word, or no word, matched; a later word's
                // progress is set below.
                if (wordIndex == 0) {
                    wordProgress = 0.0f;
                }
            }
        } else if (currentTime < wordStart || currentTime >= wordEnd) {
            // 当前时间还在当前播放行，但是不在当前播放字，更新当前播放字
            if (currentTime >= wordEnd) {
                // Same line, new word: search forward from wordIndex to the line's word count (-1
                // stands for that count), or from 0 up to wordIndex when time went back.
                findCurrentWord(this.wordIndex, -1);
            } else {
                findCurrentWord(0, this.wordIndex);
            }
        }

        // Skipped on the frame that passes the last line, leaving the previous progress in place.
        if (!passedLastLine) {
            // 更新当前歌词进度
            if (hasCurrentLine()) {
                // 在有效播放范围，更新当前歌词进度
                if (currentTime >= wordStart && currentTime < wordEnd) {
                    // Example: a word at 1000-1500 ms with time 1200 gives 200 / 500 = 0.4. The
                    // half-open check guarantees wordEnd is greater than wordStart here.
                    wordProgress = (currentTime - wordStart) * 1.0f / (wordEnd - wordStart);
                }
            } else if (currentTime >= wordStart && currentTime <= wordEnd) {
                // Without a current line the end is inclusive, so the result can reach 1.0 and is
                // capped there.
                wordProgress = (currentTime - wordStart) * 1.0f / (wordEnd - wordStart);
                if (wordProgress > 1.0f) {
                    wordProgress = 1.0f;
                }
            }
        }

        // The finally block posts the locked canvas and records lastDrawnIndex even on the early
        // return below.
        try {
            if (!hasCurrentLine()) {
                return;
            }
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            float moveY;

            if (seekPending) {
                // seekTO
                moveY = (textSize + lineSpacing) * currentIndex;
                animator.setDistance(moveY - lastOffset);
                lastOffset = moveY;
                animator.setDuration(0L);
                animator.start();
                currentLineWidth = 0;
            } else if (lastDrawnIndex != currentIndex) {
                // On a line change lineOffset restarts from the previous line's position and the
                // animator gets the remaining distance; moving exactly one line forward animates
                // over 400 ms, any other jump (backwards or several lines) is instant.
                lineOffset = -(lastDrawnIndex * (lineSpacing + textSize) + 0.01f);
                moveY = currentIndex * (lineSpacing + textSize);
                animator.setDistance(moveY - lastOffset);
                lastOffset = moveY;
                if (currentIndex - lastDrawnIndex != 1) {
                    // 大于偏移两行，没有动画过渡
                    animator.setDuration(0L);
                } else {
                    // 只偏移一行
                    animator.setDuration(400L);
                }
                animator.start();
                currentLineWidth = 0;
            }
            // Cleared on every frame that reaches this point, so a seek jump happens once.
            this.seekPending = false;
            // lineOffset accumulates the animator's per-frame offset, which shifts every row's y.
            lineOffset -= timer.nextOffset();

            int lines;
            boolean showCountdown = false;
            float f = getLineY(currentIndex);
            long time = this.realtime ? currentTime : recordTime;
            // The countdown shows during the last 5000 ms before countdownEnd. The drawable index
            // is whole seconds left: 3400 ms gives index 3, 999 ms gives 0, and exactly 5000 would
            // give 5, so that case maps to the last drawable.
            if (countdownEnd - time <= 5000 && time < countdownEnd) {

                if (countdownEnd - time != 5000) {
                    countdownDrawable = countdownDrawables[(int)(countdownEnd - time) / 1000];
                } else {
                    // 5     正好是整数秒
                    countdownDrawable = countdownDrawables[4];
                }

                // Bounds come from the first countdown frame: centered horizontally, with the
                // bottom at the current line's y plus textSize plus half the line spacing.
                if (countdownLeft == -1) {
                    // 倒计时 宽高
                    countdownLeft = (viewWidthPx - countdownDrawable.getMinimumWidth()) / 2;
                    countdownTop = (int)f + (textSize - countdownDrawable.getMinimumHeight()) + lineSpacing / 2;
                    countdownRight = (int)(countdownDrawable.getMinimumWidth() + countdownLeft);
                    countdownBottom = (int)(countdownDrawable.getMinimumHeight() + f + (textSize - countdownDrawable.getMinimumHeight()) + lineSpacing / 2);
                }
                countdownDrawable.setBounds(countdownLeft, countdownTop, countdownRight, countdownBottom);
                countdownDrawable.draw(canvas);
                showCountdown = true;
            }
            lines = lyricLines.size();
            if (currentIndex == 0) {
                for (int i = currentIndex; i < visibleLineCount - 1 + currentIndex && i < lines; i++) {
                    drawLine = lyricLines.get(i);
                    if (i == 0) {
                        drawHighlightLine(drawLine, canvas, getLineY(i + 1));
                    } else {
                        drawNormalLine(drawLine, canvas, getLineY(i + 1));
                    }
                }
            } else {
                int k = currentIndex > 1 ? currentIndex - 1 : 0;
                for (int i = k; i < visibleLineCount + (currentIndex > 1 ? 1 : 0) + k && i < lines; i++) {
                    drawLine = lyricLines.get(i);
                    if (i - currentIndex == -1) {
                        // The previous line is drawn only while no countdown shows and the scroll
                        // has not yet reached lastOffset, so it stays on screen only during the
                        // scroll.
                        if (!showCountdown && lastOffset > -lineOffset) {
                            drawNormalLine(drawLine, canvas, getLineY(i + 1));
                            continue;
                        }
                        continue;
                    } else if (i - currentIndex == 0) {
                        drawHighlightLine(drawLine, canvas, getLineY(i + 1));
                        continue;
                    }
                    drawNormalLine(drawLine, canvas, getLineY(i + 1));
                }
            }
        } finally {
            lastDrawnIndex = currentIndex;
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Rows are stacked every textSize + lineSpacing pixels and shifted by lineOffset; callers pass
     * i + 1, so once scrolled by currentIndex rows the current line sits one row below the top.
     */
    private float getLineY(int index) {
        return (lineSpacing + textSize) * index + lineOffset;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // visibleLineCount is how many full rows fit, e.g. 600 px height with 66 px text and 42 px
        // spacing gives 600 / 108 = 5.
        if (this.viewHeight > 0 && this.viewWidth > 0) {
            this.visibleHeight = this.viewHeight - this.bottomPadding;
            this.viewWidthPx = this.viewWidth;
            this.visibleLineCount = this.visibleHeight / (this.textSize + this.lineSpacing);
        }
    }

    /**
     * Clearing surfaceReady makes drawFrame skip; the countdown drawables also have any callback
     * they hold removed.
     */
    public final synchronized void release() {
        this.surfaceReady = false;
        for (Drawable drawable : countdownDrawables) {
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }

    // 音乐播放进度
    public final void setTimeSource(LyricsTimeSource timeSource) {
        this.timeSource = timeSource;
    }

    // 获取当前播放的行
    private int findLineIndex(int start, int end) {
        // Returns -1 without searching while currentIndex is out of range; start and end are
        // clamped to the list. A match updates currentIndex, the cached line bounds and, when the
        // line's color is nonzero, both colors, so a line with color 0 keeps the previous colors.
        if (!hasCurrentLine()) {
            return -1;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > lyricLines.size()) {
            end = lyricLines.size();
        }
        for (int i = start; i < end; i++) {
            LyricLine line = lyricLines.get(i);
            if (line != null) {
                long start2 = line.getStartTime();
                long end2 = line.getEndTime();
                if (currentTime < end2 && currentTime >= start2) {
                    this.currentIndex = i;
                    if (line.getColor() != 0) {
                        lineColor = line.getColor();
                        highlightColor = line.getHighlightColor();
                    }
                    lineStart = start2;
                    lineEnd = end2;
                    return currentIndex;
                }
            }
        }
        return -1;
    }

    // 查找当前行中正在播放的字
    private void findCurrentWord(int startPos, int endPos) {
        // Takes the first word with start <= currentTime < end in [startPos, endPos); with no
        // match the previous word state is left as it was.
        if (this.currentIndex >= 0 && this.currentIndex < this.lyricLines.size()) {
            LyricLine line = this.lyricLines.get(this.currentIndex);
            if (line != null) {
                if (endPos == -1) {
                    endPos = line.getWordCount();
                }

                for (int i = startPos; i < endPos; ++i) {
                    LyricWord word = line.getWord(i);
                    if (word != null && word.getStartTime() <= this.currentTime && word.getEndTime() > this.currentTime) {
                        this.wordStart = word.getStartTime();
                        this.wordEnd = word.getEndTime();
                        this.wordIndex = i;
                        break;
                    }
                }
            }

        }
    }

    // 歌词行正常
    private boolean hasCurrentLine() {
        return currentIndex >= 0 && currentIndex < lyricLines.size();
    }

    // 重置
    public final void reset() {
        currentLineWidth = lineOffset = 0;
        currentIndex = 0;
        lineStart = lineEnd = 0L;
        wordIndex = 0;
        wordStart = wordEnd = 0L;
        currentTime = 0L;
        wordProgress = 0.0f;
        animator.reset();
        lastOffset = 0;
    }

    /**
     * Target scroll distance in pixels for the current index; each new animation distance is
     * measured from it.
     */
    private float lastOffset = 0;

    private Paint highlightPaint = null;

    private Paint highlightOverlayPaint = null;

    private Shader lineShader;

    /**
     * Draws the current line twice: in full with a gradient whose hard edge sits at the sung
     * position (wordWidth * wordProgress into the current word), then a bold overlay of the sung
     * prefix, which includes the current character once progress reaches 0.8.
     */
    private void drawHighlightLine(LyricLine line, Canvas canvas, float y) {

        int wordIndex = this.wordIndex;
        float wordProgress = this.wordProgress;

        gradientColors[0] = highlightColor;
        gradientColors[1] = lineColor;
        highlightOverlayPaint.setColor(this.highlightColor);

        highlightPaint.setColor(lineColor);


        String word = line.getText();

        // 当前行总宽度
        if (currentLineWidth == 0) {
            // Measured once per line, because drawFrame sets currentLineWidth to 0 on each line
            // change and reset does the same.
            currentLineWidth = this.highlightPaint.measureText(word);
        }
        // 当前字前面字的总宽度
        float beforeWidth = this.highlightPaint.measureText(line.getText(0, wordIndex));
        // 当前字的宽度
        float wordWidth = this.highlightPaint.measureText(line.getText(wordIndex, wordIndex + 1));
        // 当前行宽度大于view宽度
        if (currentLineWidth > viewWidthPx) {
            float f2 = 0.0f;

            float currentWordRight = beforeWidth + wordWidth * wordProgress;
            if (currentWordRight > (viewWidthPx >> 1) && currentLineWidth - currentWordRight > (viewWidthPx >> 1)) {
                f2 = currentWordRight - (viewWidthPx >> 1);
            } else if (currentLineWidth - currentWordRight < (viewWidthPx >> 1)) {
                f2 = currentLineWidth - viewWidthPx;
            }

            // The gradient spans the single pixel just before the sung position, shifted left by
            // f2.
            int ff = (int) (-f2 + beforeWidth + wordWidth * wordProgress - 1.0f);
            lineShader = new LinearGradient(ff, 0.0f, (int) (beforeWidth + -f2 + wordWidth * wordProgress), 0, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            highlightPaint.setShader(lineShader);
            highlightOverlayPaint.setShader(lineShader);
            // Centered text drawn at half the line width minus f2 starts at x = -f2, where the
            // overlay also starts.
            canvas.drawText(word, ((int) currentLineWidth >> 1) - f2, (textSize >> 1) + y + lineSpacing, highlightPaint);
            if (wordProgress >= 0.8) {
                canvas.drawText(word, 0, wordIndex + 1, -f2, (textSize >> 1) + y + lineSpacing, highlightOverlayPaint);
            } else if (wordIndex > 0) {
                canvas.drawText(word, 0, wordIndex, -f2, (textSize >> 1) + y + lineSpacing, highlightOverlayPaint);
            }
        } else {
            // Short lines are centered, so their left edge is (viewWidthPx - currentLineWidth) / 2
            // and the gradient edge is measured from there.
            float left = (int) ((viewWidthPx - currentLineWidth) / 2 + beforeWidth + wordWidth * wordProgress - 1);
            float right = (int) ((viewWidthPx - currentLineWidth) / 2 + beforeWidth + wordWidth * wordProgress);
            lineShader = new LinearGradient(left, 0.0f, right, 0.0f, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            highlightPaint.setShader(lineShader);
            highlightOverlayPaint.setShader(lineShader);
            canvas.drawText(word, viewWidthPx >> 1, (textSize >> 1) + y + lineSpacing, highlightPaint);
            if (wordProgress >= 0.8) {
                canvas.drawText(word, 0, wordIndex + 1, (int) (viewWidthPx - currentLineWidth) >> 1, (textSize >> 1) + y + lineSpacing, highlightOverlayPaint);
            } else if (wordIndex > 0) {
                canvas.drawText(word, 0, wordIndex, (int) (viewWidthPx - currentLineWidth) >> 1, (textSize >> 1) + y + lineSpacing, highlightOverlayPaint);
            }
        }
    }

    private void drawNormalLine(LyricLine line, Canvas canvas, float y) {

        String word = line.getText();
        // Only lines with a nonzero color recolor the paint; setColor also replaces the alpha, so
        // 127 is reapplied, and lines with color 0 keep the last color set.
        if (line.getColor() != 0) {
            this.normalPaint.setColor(line.getColor());
            this.normalPaint.setAlpha(127);
        }
        float textWidth = this.normalPaint.measureText(word);
        // A line wider than the view is drawn from x = 0 and runs off the right edge; otherwise it
        // is centered.
        if (textWidth > viewWidthPx) {
            canvas.drawText(word, (int)textWidth>>1, (textSize>>1) + y + lineSpacing, this.normalPaint);
        } else {
            canvas.drawText(word, (int)viewWidthPx>>1, (textSize>>1) + y + lineSpacing, this.normalPaint);
        }
    }
}
