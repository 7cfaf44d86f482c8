package com.iflytek.ichang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView on which a range of rows is picked by dragging: the row touched first is the start,
 * the row under the finger the end. Each new range is offered to the range listener.
 */
public class TouchMoveListView extends ListView {

    private IntPairPredicate rangeListener;
    private int startIndex = -1;
    private int endIndex = -1;
    private int touchStart = INVALID_POSITION;

    public TouchMoveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Offered (start, end) as the drag changes the range; returns whether it took it. */
    public final void setOnRangeChangeListener(IntPairPredicate listener) {
        rangeListener = listener;
    }

    /** The range now picked, as set by the screen. */
    public final void setSelectedRange(int start, int end) {
        startIndex = start;
        endIndex = end;
    }

    /** Same as {@link #setSelectedRange(int, int)}. */
    public final void a(int start, int end) {
        setSelectedRange(start, end);
    }

    /** Seen before the rows: a row takes the touch (its tap), the drag across rows picks the range. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStart = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchStart != INVALID_POSITION && position != INVALID_POSITION) {
                    int start = Math.min(touchStart, position);
                    int end = Math.max(touchStart, position);
                    if ((start != startIndex || end != endIndex) && rangeListener != null
                            && rangeListener.test(start, end)) {
                        startIndex = start;
                        endIndex = end;
                    }
                    return true;
                }
                break;
            default:
                // a drag that ended on another row is no tap on the first
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && position != touchStart) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                touchStart = INVALID_POSITION;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
