package com.iflytek.ichang.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * List laid out in one row that scrolls and flings sideways; taps on an item go to the item click
 * listener. Item views are reused as they leave the row.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Scroll offset in pixels from the start of the row. */
    private int scrollX;
    private int maxScrollX = Integer.MAX_VALUE;
    /** Adapter position of the first child. */
    private int firstPosition;
    private final Queue<View> recycled = new LinkedList<View>();
    private final Scroller scroller;
    final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollBy((int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(scrollX, 0, (int) -vx, 0, 0, maxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
        setOnTouchListener(new HorizontalTouchListener(this));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
        requestLayout();
    }

    public final void setListAdapter(ListAdapter newAdapter) {
        setAdapter(newAdapter);
    }

    public final void setItemAdapter(ListAdapter newAdapter) {
        setAdapter(newAdapter);
    }

    public final void bindAdapter(ListAdapter newAdapter) {
        setAdapter(newAdapter);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("HorizontalListView has no selection");
    }

    private void reset() {
        removeAllViewsInLayout();
        recycled.clear();
        scrollX = 0;
        firstPosition = 0;
        maxScrollX = Integer.MAX_VALUE;
    }

    private void scrollBy(int dx) {
        scrollX = Math.max(0, Math.min(scrollX + dx, maxScrollX));
        requestLayout();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollX = Math.max(0, Math.min(scroller.getCurrX(), maxScrollX));
            requestLayout();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            recycled.offer(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        int count = adapter.getCount();
        firstPosition = -1;
        for (int position = 0; position < count; position++) {
            boolean measured = false;
            View child = adapter.getView(position, recycled.poll(), this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            int width = child.getMeasuredWidth();
            int childLeft = x - scrollX;
            if (childLeft + width > 0 && childLeft < getWidth()) {
                if (firstPosition < 0) {
                    firstPosition = position;
                }
                addViewInLayout(child, -1, params, true);
                child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
                measured = true;
            }
            if (!measured) {
                recycled.offer(child);
            }
            x += width;
        }
        if (firstPosition < 0) {
            firstPosition = 0;
        }
        maxScrollX = Math.max(0, x - getWidth());
        if (scrollX > maxScrollX) {
            scrollX = maxScrollX;
            requestLayout();
        }
    }
}
