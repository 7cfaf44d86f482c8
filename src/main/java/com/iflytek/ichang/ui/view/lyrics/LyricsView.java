/*
 * Draws time-synced lyrics on a Canvas and lets the user drag, fling or tap them to pick a line.
 * Each draw call reads the playback position from the PositionProvider. While no touch is active,
 * it finds the line and word holding that position and starts a one-line scroll animation when the
 * line changes. It then paints the current line with a colour split at the sung point, followed by
 * the next lines in a dimmer paint. Touches move scrollOffset directly or through a Scroller
 * fling, and snapToLine rounds the offset to a line that is reported to the
 * LyricsSelectionListener. seekTo and long gaps between lines set seekTime, which makes draw show
 * a countdown icon during the last four seconds before it.
 */
package com.iflytek.ichang.ui.view.lyrics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.Scroller;

import com.iflytek.ichang.R;
import com.iflytek.ichang.lyric.LyricLine;
import com.iflytek.ichang.lyric.LyricWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词视图，负责歌词的绘制
 */
public final class LyricsView {

    /** 是否锁定歌词 */
    private final boolean isLocked = false;
    /** 歌词的总行数 */
    private int lineCount = 0;
    /** 当前时间歌词行的索引 */
    private volatile int currentIndex = 0;
    /** 发生了变化的歌词行的索引 */
    private int previousIndex = 0;
    /**
     * 触摸动作 抬起/空闲:1 移动:2 按下:0
     * 惯性滚动中:-101
     */
    private volatile int touchAction = 1;

    /** 可显示歌词行数 */
    private int visibleLineCount = 5;
    /** 顶部空的区域 */
    private int topPadding = 0;
    /** 可显示歌词区域高度 */
    private int visibleHeight = 0;
    /** 歌词区域宽度 */
    private int textAreaWidth = 0;
    /** 控件高度 */
    private int viewHeight = 0;
    /** 控件宽度 */
    private int viewWidth = 0;
    /** 高亮显示的字索引 */
    private int charIndex = 0;
    /** 是否已开始显示高亮的字 */
    private boolean highlighted = false;
    /** 歌词Y坐标 */
    int scrollOffset = 0;

    /** 非高亮区域画笔 */
    private Paint normalPaint = null;
    /** 高亮区域画笔 */
    private Paint highlightPaint = null;
    /** 当前使用的画笔 */
    private Paint currentPaint = null;
    /** 当前行歌词是否结束 */
    private boolean lineEnded = false;
    /** 是否处于seeking模式 */
    private boolean seeking = false;
    /** seek时间 */
    private long seekTime = 0;
    /** 是否正在运行 */
    private boolean isRunning = false;
    /** 是否可手动滑动 */
    private boolean scrollEnabled = true;
    /** 触摸时歌词Y坐标 */
    private int touchStartOffset = 0;
    /** 是否正尝试在触摸时seek **/
    private boolean isTapPending = false;

    /**
     * Runs fling animations; updateScroll reads its current Y once per frame and subtracts it from
     * touchStartOffset.
     */
    private Scroller scroller;
    /**
     * While null, draw stops before drawing any lines, and snapToLine returns right after
     * resetting the line state.
     */
    private PositionProvider positionProvider;
    private long lastUpdateTime = 0;
    private int lastFrameOffset = 0;
    private int lastLineIndex = 0;
    /** 最后一次画过的歌词行 */
    private LyricLine lastDrawnLine;
    /**
     * Bounds of the countdown icon, computed from the first icon's size on first use and reused
     * afterwards; -1 means not yet computed.
     */
    private int iconLeft = -1;
    private int iconTop = -1;
    private int iconRight = -1;
    private int iconBottom = -1;
    /** 滚动基准值 */
    int scrollBase = 0;
    /**
     * onTouchEvent consumes touches only while this is set.
     */
    private LyricsSelectionListener listener;

    /**
     * Time ranges of the current line and word; the line search, updateCharIndex and
     * computeProgress compare the position against these.
     */
    private long lineStartTime;
    private long lineEndTime;
    private long charStartTime;
    private long charEndTime;
    /**
     * Fraction from 0 to 1 of the current word already sung.
     */
    private float progress;

    /** 每行歌词的高度 */
    private final int lineHeight;
    /** 每行歌词字体的大小 */
    private final int lineTextSize;
    /** 提示标识Y方向的位置调整值 */
    private final int highlightOffsetY;
    /** 小字体 */
    private final int smallTextSize;
    /** 每两行歌词的间隔 */
    private final int lineSpacing;
    /**
     * Left and right margin; the text area is the view width minus twice this.
     */
    private final int horizontalPadding;

    /**
     * 动画
     */
    private ScrollAnimator scrollAnimator;
    /**
     * 滚动偏移回调
     */
    private ScrollCallback offsetListener = new ScrollOffsetListener(this);
    /**
     * 颜色数组
     */
    private final int[] gradientColors;
    /**
     * 各颜色百分比数组
     */
    private final float[] gradientStops;

    /**
     * 字符串拼装器
     */
    private StringBuilder prefixBuilder;
    // 用于记录上次每次计算的结果，每次前需判断charIndex是否相同，相同才使用
    private int cachedCharIndex;
    /**
     * Widths of the words before cachedCharIndex and of the word at it, reused while the same line
     * and index are drawn again.
     */
    private int cachedPrefixWidth;
    private int cachedCharWidth;

    /**
     * Countdown icons indexed by the whole seconds left before seekTime, 0 to 4.
     */
    private Drawable[] countdownIcons;
    private final int iconPadding;

    public LyricsView(Context context) {
        // Sizes are in pixels: at density 3.0, 22 dp rounds to 66, so highlightOffsetY is -13,
        // smallTextSize 52, lineSpacing 42 and lineHeight 108.
        lineTextSize = dpToPx(context, 22); // 高亮字体大小
        highlightOffsetY = (int) (-lineTextSize * 0.2f);
        // 小字体
        smallTextSize = (int) (lineTextSize * 0.8f);
        lineSpacing = dpToPx(context, 14);
        lineHeight = lineTextSize + lineSpacing;
        lines = new ArrayList<LyricLine>();

        normalPaint = new Paint();
        normalPaint.setTextAlign(Paint.Align.LEFT);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setTextSize(smallTextSize);
        // Alpha 127 draws the non-current lines at about half opacity.
        normalPaint.setAlpha(127);
        normalPaint.setTypeface(Typeface.DEFAULT);

        highlightPaint = new Paint();
        highlightPaint.setTextAlign(Paint.Align.LEFT);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(lineTextSize);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setTypeface(Typeface.DEFAULT);

        // drawActiveLine measures with currentPaint but draws with highlightPaint, so the cached
        // widths match the drawn text only while both are the same object.
        currentPaint = highlightPaint;

        // offsetListener is built by its field initializer, so it already exists when the animator
        // receives it here.
        scrollAnimator = new ScrollAnimator(offsetListener);
        scroller = new Scroller(context);

        countdownIcons = new Drawable[5];
        countdownIcons[0] = context.getResources().getDrawable(R.drawable.num_0);
        countdownIcons[1] = context.getResources().getDrawable(R.drawable.num_1);
        countdownIcons[2] = context.getResources().getDrawable(R.drawable.num_2);
        countdownIcons[3] = context.getResources().getDrawable(R.drawable.num_3);
        countdownIcons[4] = context.getResources().getDrawable(R.drawable.num_4);
        iconPadding = dpToPx(context, 5);// 倒计时图标与歌词之间的间距
        // Reserves room above the first line for the countdown icon and its gap.
        topPadding = countdownIcons[0].getMinimumHeight() + iconPadding;
        horizontalPadding = dpToPx(context, 20);

        // The two stops lie only 1% apart, so the gradient drawn from x-1 to x is a hard edge:
        // with CLAMP, text left of it takes the first colour and text right of it the second.
        gradientColors = new int[] { Color.parseColor("#EB2896"), Color.WHITE };
        gradientStops = new float[] { 0.0f, 0.01f };
        prefixBuilder = new StringBuilder();
    }

    /** 要同步的歌词行 */
    private ArrayList<LyricLine> lines;

    /**
     * 设置歌词
     * 
     * @param lines
     *            要显示的歌词
     */
    public final void setLyrics(List<LyricLine> lines) {
        // Copies the entries into the view's own list, so later changes to the caller's list do
        // not show; null clears the lyrics.
        this.lines.clear();
        lineCount = 0;
        if (lines != null) {
            lineCount = lines.size();
            this.lines.addAll(lines);
        }
    }

    public final void setPositionProvider(PositionProvider positionProvider) {
        this.positionProvider = positionProvider;
    }

    public final void setListener(LyricsSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置显示大小
     * 
     * @param height
     *            显示高度
     * @param width
     *            显示宽度
     */
    public final void setSize(int height, int width) {
        // Non-positive sizes are ignored, so the last valid layout stays.
        if (height <= 0 || width <= 0) {
            return;
        }
        viewHeight = height;
        viewWidth = width;
        visibleHeight = height - topPadding;
        textAreaWidth = width - horizontalPadding * 2;
        // Integer division: a visible height of 540 with lineHeight 108 gives 5 lines, and a
        // partial line below is not counted.
        visibleLineCount = visibleHeight / lineHeight;
    }

    /**
     * 将DP转为像素
     * 
     * @param context
     * @param dp
     * @return
     */
    private static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adds 0.5 before truncating to round to nearest: 22 dp at density 2.75 is 60.5, plus 0.5
        // gives 61.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * 重置
     */
    public final synchronized void reset() {
        // touchAction 1 is the idle value that lets draw follow playback again.
        touchAction = 1;
        scrollOffset = 0;
        currentIndex = 0;
        lineStartTime = 0;
        lineEndTime = 0;
        charIndex = 0;
        charStartTime = 0;
        charEndTime = 0;
        progress = 0.0f;
        // seekTo(0) also clears the seeking flag, so no seek position or countdown survives the
        // reset.
        this.seekTo(0);// 清除seek状态
    }

    /**
     * 开始同步歌词
     */
    public final void start() {
        // Until this is called, onTouchEvent ignores every touch; nothing here clears the flag
        // again.
        isRunning = true;
    }

    /**
     * 设置是否支持手动滑动
     * 
     * @param enable
     *            是否可滑动
     */
    public final void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }

    /**
     * 触摸屏事件处理
     * 
     * @param event
     */
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (lineCount <= 0 || !isRunning) {
            return result; // 没歌词，或者没开启时，不响应touch事件
        }

        synchronized (this) {
            // Empty lyrics returned above, so this holds only when a listener is set.
            if (listener != null || lineCount <= 0) {
                // From here the event is consumed and its raw action code stored: ACTION_DOWN is
                // 0, ACTION_UP 1 and ACTION_MOVE 2, so ACTION_UP doubles as the idle value draw
                // checks. Every up or cancel path below replaces the code with 1 or -101.
                result = true;
                // 处理触摸事件
                touchAction = event.getAction();

                // One tracker lives from the first event to the next up or cancel and collects
                // every move for the release velocity.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker
                            .obtain();
                }
                velocityTracker.addMovement(event);
                int vY = 0;
                switch (touchAction) {
                case MotionEvent.ACTION_DOWN:
                    // 记录手指刚触碰到屏幕时的Y坐标和歌词Y坐标
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    touchStartOffset = scrollOffset;
                    // 如果发现Scroll正在进行先中断
                    if (scroller.computeScrollOffset()) {
                        // A down that interrupts a running fling cannot become a tap; only a down
                        // on still lyrics can.
                        isTapPending = false;
                    } else {
                        isTapPending = true;
                    }
                    scroller.abortAnimation();
                    scroller.forceFinished(true);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // With units of 1000, the velocity is in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    vY = (int) velocityTracker.getYVelocity();
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    // For a tap, the offset goes back to where the finger came down, so the tap
                    // selects the line already there rather than one a small move scrolled to.
                    if (isTapPending) {
                        // 在触摸时要进行seek操作
                        scrollOffset = touchStartOffset;
                        this.snapToLine(true);
                        if (listener != null) {

                            listener.onLineSelected(lines.get(currentIndex));
                        }
                        touchAction = 1;
                    } else if (scrollEnabled) {

                        // A release faster than 600 pixels per second flings, unless the current
                        // line is the first or the last.
                        if (Math.abs(vY) > 600 && currentIndex != 0 && currentIndex != lineCount - 1) {
                            // -101 marks an active fling; draw stops following playback until
                            // updateScroll sees the Scroller finish.
                            touchAction = -101;
                            touchStartOffset = scrollOffset;
                            int offsetY = (lineSpacing + lineTextSize) * 12;
                            if (vY < 0) {
                                int nn = lineCount - (-scrollOffset / (lineSpacing + lineTextSize));
                                offsetY = nn < 12 ? (nn + 1) * (lineSpacing + lineTextSize) : offsetY;
                            } else {
                                int nn = -scrollOffset / (lineSpacing + lineTextSize);
                                offsetY = nn < 12 ? (nn + 1) * (lineSpacing + lineTextSize) : offsetY;
                            }
                            // The Scroller starts at 0 and its Y, clamped to ±offsetY, is later
                            // subtracted from touchStartOffset, so the negated velocity moves the
                            // lyrics in the finger's direction.
                            scroller.fling(0, 0, 0, -vY, 0, 0, -offsetY, offsetY);
                        } else {
                            // 将最接近scrollOffset的行移动到指定位置处
                            this.snapToLine(true);
                            if (listener != null) {
                                listener.onLineReleased(lines.get(currentIndex));
                            }
                            touchAction = 1;
                        }
                    } else {
                        // 将最接近scrollOffset的行移动到指定位置处
                        this.snapToLine(true);
                        touchAction = 1;
                    }
                    // Clears the tap state on every release path.
                    isTapPending = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The drag follows the finger 1:1 from the offset saved at the down event;
                    // snapToLine(false) picks the current line without moving the offset onto it.
                    if (scrollEnabled) {
                        // 触摸时歌词移动的距离
                        scrollOffset = (int) (touchStartOffset + (event.getY() - touchDownY));
                        this.snapToLine(false);
                    }

                    float touchMoveX = event.getX();
                    // A move of more than 20 pixels on either axis turns a tap into a drag.
                    if (isTapPending && (Math.abs(event.getY() - touchDownY) > 20 || Math.abs(touchMoveX - touchDownX) > 20)) {
                        // 移动超过阈值则不再视为点击
                        isTapPending = false;
                    }
                    // During a real drag, any pending seek is dropped and the line animation
                    // stopped, so neither fights the finger.
                    if (!isTapPending && scrollEnabled) {
                        this.seekTo(0);
                        scrollAnimator.cancel();
                    }
                    break;
                default:
                    break;
                }
            }
        }
        return result;
    }

    private VelocityTracker velocityTracker;

    private float touchDownX;
    private float touchDownY;

    /**
     * Called on every frame by draw. While the Scroller runs, the offset follows the fling; on the
     * first frame after a fling ends (-101), it snaps to the nearest line, returns to idle and
     * reports the line.
     */
    private synchronized void updateScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = touchStartOffset - scroller.getCurrY();
            snapToLine(false);
        } else if (touchAction == -101) {
            touchAction = 1;
            snapToLine(true);
            if (listener != null) {
                listener.onLineReleased(lines.get(currentIndex));
            }
        }
    }

    /**
     * 调整歌词到最接近的指定位置
     * 
     * @param offsetChanged
     *            歌词滚动偏移是否有改变
     */
    private void snapToLine(boolean offsetChanged) {
        int lineIndex = -scrollOffset / lineHeight;
        int lineY = -scrollOffset - lineHeight * lineIndex;
        if (lineY > (lineSpacing - highlightOffsetY)) {
            lineIndex++;
        }
        currentIndex = lineIndex;
        if (currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex >= lineCount) {
            currentIndex = lineCount - 1;
        }
        // Setting previousIndex as well keeps draw from treating this as a playback line change
        // and starting the scroll animation.
        previousIndex = currentIndex;
        charIndex = 0;
        // Only a release snaps the offset exactly onto the line; during a drag or fling it stays
        // where the finger or Scroller put it.
        if (offsetChanged) {
            scrollOffset = -lineHeight * currentIndex;
        }
        if (!isTapPending) {
            // 不是点击时，按当前行重置时间范围
            LyricLine line = lines.get(currentIndex);
            lineStartTime = line.getStartTime();
            lineEndTime = line.getEndTime();
            progress = 0.0f;
            charStartTime = 0;
            charEndTime = 0;
        }
        if (positionProvider == null) {
            return;
        }
        long playbackPosition;
        // A pending positive seek time stands in for the playback position, so progress is shown
        // for the seek target.
        if (seeking) {
            if (seekTime > 0) {
                playbackPosition = seekTime;
            } else {
                playbackPosition = positionProvider.getPosition();
            }
        } else {
            playbackPosition = positionProvider.getPosition();
        }
        // The word is searched only when the position lies in this line; with the word times just
        // reset to 0, progress then comes out 0.
        if (playbackPosition >= lineStartTime && playbackPosition < lineEndTime) {
            updateCharIndex(playbackPosition);
        }

        this.progress = computeProgress(playbackPosition);
        if (progress > 0) {
            highlighted = true;
        } else {
            highlighted = false;
        }
    }

    /**
     * 绘制歌词
     * 
     * @param canvas
     */
    public final void draw(Canvas canvas) {
        // 在歌词区域上新建图层
        canvas.saveLayer(horizontalPadding, 0, horizontalPadding + textAreaWidth, this.viewHeight, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.translate(horizontalPadding, lineTextSize);
        if (seekTime > 0 && positionProvider != null) {
            long playbackPosition = positionProvider.getPosition();
            int more = (int) (seekTime - playbackPosition);
            // The countdown shows only while the playback position is 1 to 4000 below seekTime.
            if (more > 0 && more <= 4000) {
                if (listener != null && seeking) {
                }
                // The index is the whole seconds left: 2500 ms selects icon 2, and 4000 selects
                // icon 4.
                Drawable countdown = countdownIcons[more / 1000];
                // left top right bottom
                if (iconLeft == -1) {
                    iconTop = -lineTextSize;
                    iconLeft = (textAreaWidth - countdown.getMinimumWidth()) / 2;
                    iconRight = iconLeft + countdown.getMinimumWidth();
                    iconBottom = iconTop + countdown.getMinimumHeight();
                }
                countdown.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                countdown.draw(canvas);
            } else if (more < 0) {
                // Once playback passes seekTime, the seek is finished and cleared; at exactly 0
                // remaining nothing changes.
                seekTime = 0;
                if (listener != null && seeking) {
                }
                seeking = false;
            }
        }
        // lineEnded is recomputed on every frame and set only when playback is past the last line.
        lineEnded = false;
        if (touchAction == 1) {
            if (positionProvider == null) {
                canvas.restore();
                return;
            }
            if (lineCount == 0) {
                canvas.restore();
                return;
            }
            synchronized (this) {
                // Checked again under the lock, because onTouchEvent may change touchAction after
                // the unlocked check.
                if (touchAction == 1) {
                    highlighted = false;
                    long playbackPosition;
                    if (seeking) {
                        if (seekTime > 0) {
                            playbackPosition = seekTime;
                        } else {
                            playbackPosition = positionProvider.getPosition();
                        }
                    } else {
                        playbackPosition = positionProvider.getPosition();
                    }
                    if (playbackPosition >= lineStartTime && playbackPosition < lineEndTime) {
                        // A position still inside the cached word only needs the highlight flag;
                        // otherwise only the word is searched again.
                        if (playbackPosition >= charStartTime && playbackPosition < charEndTime) {
                            highlighted = true;
                        } else {
                            updateCharIndex(playbackPosition);
                        }
                    } else {
                        int lastIndex = currentIndex;
                        int lineIndex = -1;
                        if (currentIndex >= 0) {
                            // Past the line's end: search forward from the current line, then the
                            // lines before it. containsTime caches the matched line's times as it
                            // goes.
                            if (playbackPosition >= lineEndTime) {
                                // first try to find in forward direction
                                for (int i = currentIndex; i < lineCount; i++) {
                                    if (containsTime(playbackPosition, lines.get(i))) {
                                        lineIndex = i;
                                        break;
                                    }
                                }
                                if (lineIndex == -1) {
                                    // still not found, try the other direction
                                    for (int i = 0; i < currentIndex; i++) {
                                        if (containsTime(playbackPosition, lines.get(i))) {
                                            lineIndex = i;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // Before the line's start: search the earlier lines first, then
                                // the later ones.
                                for (int i = 0; i < currentIndex; i++) {
                                    if (containsTime(playbackPosition, lines.get(i))) {
                                        lineIndex = i;
                                        break;
                                    }
                                }

                                if (lineIndex == -1) {
                                    for (int i = currentIndex + 1; i < lineCount; i++) {
                                        if (containsTime(playbackPosition, lines.get(i))) {
                                            lineIndex = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            // No line holds the position: after the last line's end the view stays
                            // on the last line, marked finished; in a gap between lines,
                            // currentIndex is kept.
                            if (lineIndex == -1) {
                                if (playbackPosition >= lines.get(lineCount - 1).getEndTime()) {
                                    currentIndex = lineCount - 1;
                                    lineEnded = true;
                                }
                            } else {
                                currentIndex = lineIndex;
                            }
                            // In a gap longer than 10 seconds before the next line, seekTime is
                            // set to that line's start so the countdown shows in its last four
                            // seconds. seeking stays false, so the real position keeps driving the
                            // view.
                            if (!seeking && lineIndex == -1 && playbackPosition >= lineEndTime && currentIndex + 1 < lineCount) {
                                LyricLine nextLine = lines.get(currentIndex + 1);
                                long timeDiff = nextLine.getStartTime() - lineEndTime;
                                if (timeDiff > 10000) {
                                    seekTime = nextLine.getStartTime();
                                }
                            }
                        }

                        // A new line restarts its word search from the beginning; a finished song
                        // instead shows its last word fully sung.
                        if (!lineEnded) {
                            progress = 0.0f;
                            charStartTime = 0;
                            charEndTime = 0;
                            charIndex = 0;
                            this.updateCharIndex(playbackPosition);
                        } else {
                            progress = 1.0f;
                            charIndex = lines.get(currentIndex).getWordCount() - 1;
                        }
                    }
                    // Same countdown for a song whose first word starts after 10 seconds, set only
                    // while no seek time is pending.
                    if (!seeking && currentIndex == 0 && seekTime <= 0) {
                        LyricLine currentLine = lines.get(currentIndex);
                        if (currentLine.getWord(0).getStartTime() > 10000) {
                            seekTime = currentLine.getWord(0).getStartTime();
                        }
                    }

                    // Overwrites the progress assigned above with the position's fraction of the
                    // current word times.
                    progress = this.computeProgress(playbackPosition);

                    if (previousIndex != currentIndex) {
                        scrollAnimator.cancel();
                        if (currentIndex == 0) {
                            scrollOffset = 0;
                        } else {
                            scrollOffset = -lineHeight * (currentIndex - 1);
                            scrollBase = scrollOffset;
                            scrollAnimator.start(lineHeight);// 开始动画
                        }
                    }

                    // Advances the animation by one step per frame.
                    if (scrollAnimator.isActive()) {
                        scrollAnimator.run();
                    }
                }
            }
        }
        // Runs on every frame, also while following playback, so fling movement and the end of a
        // fling are handled here.
        updateScroll();

        int endLine = currentIndex + visibleLineCount < lineCount ? (currentIndex + visibleLineCount) : lineCount;
        for (int i = currentIndex; i < endLine; i++) {
            if (i == currentIndex) {
                drawActiveLine(lines.get(i), canvas, getLineY(i) + topPadding);
            } else {
                LyricLine line = lines.get(i);
                int lineY = getLineY(i) + topPadding;
                String text = line.getText();
                int lineColor = line.getNormalColor();
                // A per-line colour of 0 keeps whatever colour the shared paint last had.
                if (lineColor != 0) {
                    normalPaint.setColor(lineColor);
                    normalPaint.setAlpha(127);
                }
                // The width is cached on the line and keyed by Paint identity, so it is measured
                // again only when a different Paint measured it last.
                if (normalPaint != line.measuredPaint) {
                    line.measuredPaint = normalPaint;
                    line.measuredWidth = (int) normalPaint.measureText(text);
                }
                int textWidth = line.measuredWidth;
                // 可能歌词比歌词区域要长，--水平显示不出来
                if (textWidth > textAreaWidth) {
                    // 只能从左边开始
                    canvas.drawText(text, 0, lineY, normalPaint);
                } else {
                    canvas.drawText(text, (textAreaWidth - textWidth) / 2, lineY, normalPaint);
                }
            }
        }
        // Records the drawn line, so the next frame detects a change.
        previousIndex = currentIndex;
        // 图层还原
        canvas.restore();
        // Restoring the layer undid the earlier translate, so this redoes only the vertical shift
        // for the indicator line.
        canvas.translate(0, lineTextSize);
        // 绘制红色指示线
        if (touchAction != 1 && !isTapPending && scrollEnabled) {
            // The red line marks where snapToLine selects, highlightOffsetY above the current
            // line's baseline; it shows during a drag or fling but not while a tap may still
            // happen.
            highlightPaint.setStrokeWidth(2);
            highlightPaint.setColor(Color.RED);
            highlightPaint.setShader(null);
            canvas.drawLine(0, highlightOffsetY + topPadding, viewWidth, highlightOffsetY + topPadding, highlightPaint);
        }
    }

    public final synchronized void seekTo(long time) {
        // A positive time enters seeking, which makes draw and snapToLine use it as the position
        // until playback passes it; 0 cancels the seek.
        seekTime = time;
        seeking = time > 0;
        charIndex = 0;
        progress = 0.0f;
    }

    /** The playback position the lyrics follow, in ms. */
    public final long getCurrentTime() {
        return positionProvider == null ? 0 : positionProvider.getPosition();
    }

    /** Marks the current line as sung (highlighted) or not. */
    public final void setLineHighlight(boolean highlight) {
        highlighted = highlight;
    }

    public final long getSeekTime() {
        return seekTime;
    }

    /**
     * Fraction of the current word played: a word from 1000 to 1400 at 1100 gives 0.25, any time
     * past its end 1, and any time before it 0. Equal start and end times, as after a reset,
     * always give 0.
     */
    private final float computeProgress(long playbackPosition) {
        float progress = 0.0f;
        if (charEndTime != charStartTime) {
            if (charStartTime <= playbackPosition && playbackPosition < charEndTime) {
                progress = 1.0f * (playbackPosition - charStartTime) / (charEndTime - charStartTime);
            } else if (playbackPosition >= charEndTime) {
                progress = 1.0f;
            }
        }
        return progress;
    }

    private final int getLineY(int index) {
        // Line i sits i line heights below the top, shifted by the scroll offset, which is
        // negative once lines have scrolled up; callers add topPadding.
        int y = lineHeight * index + scrollOffset;
        return y;
    }

    public final LyricLine getLastDrawnLine() {
        return lastDrawnLine;
    }

    /**
     * 绘制当前歌词，已唱部分按进度渐变高亮
     * 当前字与上次相同时，复用上次测量的宽度
     * 
     * @param line
     *            要绘制的行
     * @param canvas
     * @param lineY
     */
    private synchronized void drawActiveLine(LyricLine line, Canvas canvas, int lineY) {
        ArrayList<LyricWord> words = line.getWords();
        // An out-of-range charIndex skips the whole line, its text included.
        if (charIndex >= 0 && charIndex < words.size()) {
            String text = line.getText();
            if (line.measuredPaint != currentPaint) {
                line.measuredPaint = currentPaint;
                line.measuredWidth = (int) currentPaint.measureText(text);
            }
            int lineWidth = line.measuredWidth;
            int index = this.charIndex;
            // A zero progress is drawn as 0.01, so the split still sits slightly inside the word.
            float prg = progress != 0 ? progress : 0.01f;
            int prefixLength = 0;
            int wordLength = 0;
            // The prefix and word widths are measured again only when the line or the word index
            // changes, or when the cache is empty; otherwise the stored widths are reused.
            if (lastDrawnLine != line || cachedCharWidth == 0 || cachedCharIndex != index) {
                // 处理前缀字
                prefixBuilder.setLength(0);
                for (int i = 0; i < index; i++) {
                    prefixBuilder.append(words.get(i).getText());
                }
                if (prefixBuilder.length() > 0) {
                    prefixLength = (int) currentPaint.measureText(prefixBuilder.toString());
                }
                wordLength = (int) currentPaint.measureText(words.get(index).getText());

                cachedCharIndex = index;
                cachedPrefixWidth = prefixLength;
                cachedCharWidth = wordLength;
            } else {
                prefixLength = cachedPrefixWidth;
                wordLength = cachedCharWidth;
            }
            int x = 0;
            // While highlighted, the split x lies inside the word by its progress; otherwise it
            // lies after the current word, or at the line start on the first word.
            if (highlighted) {
                x = (int) (prefixLength + wordLength * prg);
            } else {
                x = prefixLength + (index > 0 ? wordLength : 0);
            }

            int lineX = 0;
            // A line wider than the text area shifts sideways to keep the split visible. With an
            // area of 600 and a line of 1000, a split at 450 shifts the line left by 150 to put it
            // at the centre 300. A split at 800 aligns the line's end with the area's right edge
            // (shift -400, split at 400). Narrower lines are centred.
            if (lineWidth > textAreaWidth) {
                int middle = textAreaWidth / 2;
                if (x <= middle) {
                } else if (lineWidth - x > middle) {
                    lineX = middle - x;
                    x += lineX;
                } else {
                    lineX = textAreaWidth - lineWidth;
                    x += lineX;
                }

            } else {
                lineX = (textAreaWidth - lineWidth) / 2;
                x += lineX;
            }
            // A line with its own normal colour replaces both gradient colours, and those colours
            // stay for later lines that have none.
            if (line.getNormalColor() != 0) {
                gradientColors[0] = line.getHighlightColor();
                gradientColors[1] = line.getNormalColor();
            }
            // A new shader is built on every frame because x changes; text left of the split takes
            // gradientColors[0] and the rest gradientColors[1].
            Shader shader = new LinearGradient(x - 1, 0, x, 0, gradientColors, gradientStops, Shader.TileMode.CLAMP);
            highlightPaint.setShader(shader);
            canvas.drawText(text, lineX, lineY, highlightPaint);
            lastDrawnLine = line;
        }
    }

    /**
     * 根据播放时间，更新字符索引
     * 
     * @param playbackPosition
     */
    private synchronized void updateCharIndex(long playbackPosition) {
        int index = -1;
        LyricLine line = lines.get(currentIndex);
        if (line != null) {
            int wordCount = line.getWordCount();
            // Searches first on the side of the cached word the position moved to, then on the
            // other side. A miss leaves charIndex and highlighted unchanged.
            if (playbackPosition >= charEndTime) {
                // 第一次向后搜，如果在当前索引后面没有找到，从头开始找
                index = findCharIndex(line, playbackPosition, charIndex, wordCount);
                if (index == -1) {
                    index = findCharIndex(line, playbackPosition, 0, charIndex);
                }
            } else {
                // 第一次向前搜，如果在当前索引前面没有找到，从后面开始找
                index = findCharIndex(line, playbackPosition, 0, charIndex);
                if (index == -1) {
                    index = findCharIndex(line, playbackPosition, charIndex, wordCount);
                }
            }
            if (index != -1) {
                highlighted = true;
                charIndex = index;
            }
        }
    }

    /**
     * 找到指定播放时间对应的字符索引
     * 
     * @param line
     * @param playbackPosition
     * @param start
     * @param end
     * @return
     */
    private int findCharIndex(LyricLine line, long playbackPosition, int start, int end) {
        // Returns the first word in [start, end) that contains the position and caches its times.
        for (int i = start; i < end; i++) {
            LyricWord word = line.getWord(i);
            if (word != null && word.getStartTime() <= playbackPosition && word.getEndTime() > playbackPosition) {
                charStartTime = word.getStartTime();
                charEndTime = word.getEndTime();
                return i;
            }
            // A position in the gap before word i (i > 0) returns i - 1 with the word times
            // unchanged: words at 0–500 and 700–1200 with position 600 give index 0.
            if (playbackPosition < word.getStartTime() && i > 0) {
                return i - 1;
            }
        }
        return -1;
    }

    /**
     * 根据时间判断歌词是否包含该行
     * 
     * @param time
     * @param line
     * @return
     */
    private boolean containsTime(long time, LyricLine line) {
        long lineStartTime = line.getStartTime();
        long lineEndTime = line.getEndTime();
        boolean contains;
        // Besides testing the half-open range, a match stores the line's times as the current
        // line's, which the line search in draw relies on.
        if (time < lineEndTime && time >= lineStartTime) {
            this.lineStartTime = lineStartTime;
            this.lineEndTime = lineEndTime;
            contains = true;
        } else {
            contains = false;
        }
        return contains;
    }
}
