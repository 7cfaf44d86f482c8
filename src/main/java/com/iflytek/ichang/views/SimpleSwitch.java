/*
 * Two-state switch drawn as a track drawable with a square thumb drawable that slides along it,
 * placed at the right end of the button's area after any text. onMeasure fixes the switch size,
 * onLayout places the track rectangle by vertical gravity, and onDraw draws the track and then the
 * thumb at thumbPosition. thumbPosition is the thumb's pixel offset from the track's left edge,
 * from 0 when unchecked to getThumbTravel when checked. onTouchEvent lets the user drag the thumb,
 * then commits the state from fling velocity or the thumb's final position; setChecked and
 * onLayout snap the thumb to the matching end.
 */
package com.iflytek.ichang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.iflytek.ihou.chang.app.R;

public class SimpleSwitch extends CompoundButton {
    @SuppressWarnings("unused")
    private static final String TAG = Switch.class.getSimpleName();

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private final Drawable thumbDrawable;

    private final Drawable trackDrawable;

    private int thumbWidth;

    private int switchWidth;

    private int switchHeight;

    private int trackLeft;
    private int trackRight;
    private int trackTop;
    private int trackBottom;

    private float thumbPosition;

    /**
     * 0 when idle, 1 after a press on the thumb, 2 while dragging. Only in state 2 does
     * onTouchEvent consume events itself.
     */
    private int touchMode;

    /**
     * Distance in pixels a press must move before it becomes a drag; it also widens the thumb's
     * hit area.
     */
    private final int touchSlop;

    /**
     * Reference x of the drag. It is reset after each applied move, so moves are applied as
     * increments.
     */
    private float touchDownX;

    private float touchDownY;

    /**
     * Receives every event, so the release velocity can decide a fling.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();

    private final int minFlingVelocity;

    private CharSequence textOn;

    private CharSequence textOff;

    private final TextPaint textPaint;

    private final int leftPadding;

    private final int rightPadding;

    private final int textPadding;

    private final Rect padding;

    public SimpleSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.switchStyle);
    }

    /**
     * Reads the drawables, texts and paddings by index from the SimpleSwitch styleable. Measuring
     * and drawing use thumbDrawable and trackDrawable without null checks, so the style must
     * supply both.
     */
    @SuppressWarnings("deprecation")
    public SimpleSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        padding = new Rect();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = getResources().getDisplayMetrics().density;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleSwitch,
                defStyle, 0);
        thumbDrawable = a.getDrawable(0);
        trackDrawable = a.getDrawable(3);
        textOn = a.getText(4);
        textOff = a.getText(5);
        leftPadding = a.getDimensionPixelSize(6, 0);
        rightPadding = a.getDimensionPixelSize(8, 0);
        textPadding = a.getDimensionPixelSize(10, 0);
        a.recycle();

        final ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        refreshDrawableState();
        // Re-applies the current state through the override, so thumbPosition matches it.
        setChecked(isChecked());
    }

    /**
     * Switch width is the larger of the rightPadding attribute and the track's intrinsic width.
     * Height is the taller of track and thumb, and the thumb is made square at that height; e.g. a
     * 100x36 track and a 40-tall thumb give a 100x40 switch with a 40-wide thumb. The superclass's
     * measured height is raised to the switch height if it is smaller.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        trackDrawable.getPadding(padding);
        int switchWidth = Math.max(rightPadding, trackDrawable
                .getIntrinsicWidth());
        int switchHeight = Math.max(trackDrawable.getIntrinsicHeight(),
                thumbDrawable.getIntrinsicHeight());
        thumbWidth = switchHeight;
        this.switchWidth = switchWidth;
        this.switchHeight = switchHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredHeight = getMeasuredHeight();
        if (measuredHeight < switchHeight) {
            setMeasuredDimension(getMeasuredWidth(), switchHeight);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        velocityTracker.addMovement(ev);
        // getActionMasked exists only from API 8; older versions fall back to the raw action.
        final int action = Build.VERSION.SDK_INT < 8 ? ev.getAction() : ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                if (isEnabled()) {
                    thumbDrawable.getPadding(padding);
                    // The hit area spans the track's height widened by touchSlop above and below.
                    // Horizontally it runs from touchSlop left of the thumb to the thumb's right
                    // edge plus the thumb drawable's horizontal padding.
                    final int touchTop = trackTop - touchSlop;
                    final int touchLeft = trackLeft
                            + (int) (thumbPosition + 0.5f) - touchSlop;
                    final int touchRight = touchLeft + thumbWidth
                            + padding.left + padding.right + touchSlop;
                    final int touchBottom = trackBottom + touchSlop;
                    if (x > touchLeft && x < touchRight && y > touchTop
                            && y < touchBottom) {
                        // A press on the thumb only arms dragging. The event still reaches the
                        // superclass below, so pressed state and click handling run as usual.
                        touchMode = 1;
                        touchDownX = x;
                        touchDownY = y;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Ending a drag commits only on ACTION_UP while enabled. It also cancels the
                // superclass's touch, so the release is not handled as a click that would toggle
                // again.
                if (touchMode == 2) {
                    touchMode = 0;
                    final boolean commitChange = ev.getAction() == MotionEvent.ACTION_UP && isEnabled();
                    cancelSuperTouch(ev);
                    if (commitChange) {
                        // Units of 1000 give pixels per second. A fling faster than the system
                        // minimum decides by direction, with rightward meaning checked; otherwise
                        // the nearer end wins, e.g. travel 60 and thumb at 31 gives checked.
                        velocityTracker.computeCurrentVelocity(1000);
                        final float xVelocity = velocityTracker.getXVelocity();
                        if (Math.abs(xVelocity) > minFlingVelocity) {
                            setChecked(xVelocity > 0);
                        } else {
                            setChecked(thumbPosition >= getThumbTravel() / 2);
                        }
                    } else {
                        // A cancelled drag, or one that ends while the view is disabled, snaps the
                        // thumb back to the unchanged state.
                        setChecked(isChecked());
                    }
                    return true;
                } else {
                    touchMode = 0;
                    // Without a drag, the tracker is cleared and the event goes to the superclass,
                    // so a plain tap toggles through the normal click.
                    velocityTracker.clear();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case 1: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Crossing touchSlop on either axis starts the drag. The parent is told
                        // not to intercept, so a scrolling container cannot take over the gesture.
                        if (Math.abs(x - touchDownX) > touchSlop
                                || Math.abs(y - touchDownY) > touchSlop) {
                            touchMode = 2;
                            getParent()
                                    .requestDisallowInterceptTouchEvent(true);
                            touchDownX = x;
                            touchDownY = y;
                            return true;
                        }
                        break;
                    }
                    case 2: {
                        final float x = ev.getX();
                        // Moves the thumb by the finger's movement since the last event, clamped
                        // to 0..getThumbTravel().
                        final float newPos = Math.max(0, Math.min(thumbPosition + x
                                - touchDownX, getThumbTravel()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            touchDownX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Keeps thumbPosition at the end that matches the state; a finished drag also ends here to
     * snap the thumb.
     */
    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        thumbPosition = checked ? getThumbTravel() : 0;
        invalidate();
    }

    /**
     * Recomputes thumbPosition because getThumbTravel depends on sizes set in onMeasure. Then it
     * places the track flush with the right padding edge, switchWidth wide.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thumbPosition = isChecked() ? getThumbTravel() : 0;
        final int switchRight = getWidth() - getPaddingRight();
        final int switchLeft = switchRight - switchWidth;
        int switchBottom, switchTop;
        // Vertical placement follows the vertical gravity, and anything other than CENTER_VERTICAL
        // or BOTTOM is treated as TOP; e.g. height 60, no padding and a centred switch height of
        // 40 give top 10 and bottom 50.
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
            case Gravity.TOP:
                switchTop = getPaddingTop();
                switchBottom = switchTop + switchHeight;
                break;

            case Gravity.CENTER_VERTICAL:
                final int paddingTop = getPaddingTop();
                final int paddingBottom = getHeight() - getPaddingBottom();
                final int centeredLeft = ((paddingBottom + paddingTop) / 2)
                        - switchHeight / 2;
                switchTop = centeredLeft;
                switchBottom = centeredLeft + switchHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - switchHeight;
                break;
        }
        trackLeft = switchLeft;
        trackTop = switchTop;
        trackBottom = switchBottom;
        trackRight = switchRight;
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        final int switchLeft = trackLeft;
        final int switchTop = trackTop;
        final int switchRight = trackRight;
        final int switchBottom = trackBottom;
        trackDrawable.setBounds(switchLeft, switchTop, switchRight,
                switchBottom);
        trackDrawable.draw(c);
        c.save();
        trackDrawable.getPadding(padding);
        thumbDrawable.getPadding(padding);
        // The thumb starts at the track's left plus the rounded thumbPosition, is thumbWidth wide
        // and spans the track's full height.
        final int thumbPos = switchLeft + (int) (thumbPosition + 0.5f);
        final int thumbRight = thumbWidth + thumbPos;
        thumbDrawable.setBounds(thumbPos, switchTop, thumbRight,
                switchBottom);
        thumbDrawable.draw(c);
        c.restore();
    }

    /**
     * Adds the switch width, plus textPadding when there is text, to the right compound padding,
     * so the label is laid out clear of the switch.
     */
    @Override
    public int getCompoundPaddingRight() {
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += textPadding;
        }
        return padding;
    }

    /**
     * Distance the thumb can move, the switch width minus the square thumb's width, e.g. 100 - 40
     * = 60. The null check covers calls made before the constructor has assigned trackDrawable.
     */
    private int getThumbTravel() {
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(padding);
        return switchWidth - thumbWidth;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the checked state that is merged in below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        int[] myDrawableState = getDrawableState();
        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }
        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || (who == thumbDrawable)
                || (who == trackDrawable);
    }

    /**
     * Sends a copy of the event as ACTION_CANCEL to the superclass; the copy is recycled, and the
     * original event is left as it was.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }
}
