/*
 * Estimates how fast a list is flinging from successive onScroll callbacks. When the list settles
 * idle while empty or exactly at its top, it hands the leftover speed to StickyNavLayout as a
 * reversed fling. Each onScroll records the first and last visible positions, their child tops and
 * a timestamp. The next onScroll compares those with the new children to get a pixel offset, which
 * it divides by the elapsed milliseconds to give pixels per second. Going idle clears the
 * timestamp and the speed, so each gesture starts fresh. Both callbacks also forward to the list
 * when it is a CustomScrollListView.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

final class StickyListScrollListener implements AbsListView.OnScrollListener {
    /**
     * Layout that receives the leftover fling; onScroll also stores the estimated average item
     * height in it.
     */
    final StickyNavLayout layout;

    /**
     * 上次滚动事件的时间
     */
    private long lastScrollTime;
    /**
     * 上次滚动时，第一个可视的item位置
     */
    private int lastFirstVisible;
    /**
     * 上次滚动时，最后一个可视的item位置
     */
    private int lastLastVisible;
    /**
     * 上次滚动时，第一个可视的item的top值
     */
    private int lastFirstTop;
    /**
     * 上次滚动时，最后一个可视的item的top值
     */
    private int lastLastTop;

    /**
     * 滑动速度
     */
    private int speed;

    StickyListScrollListener(StickyNavLayout layout) {
        this.layout = layout;
        // -1 means there is no previous sample, so the first onScroll after creation or after idle
        // only records positions and computes no speed.
        this.lastScrollTime = -1;
    }

    /**
     * 设置滑动速度
     */
    private void setSpeed(int speed) {
        if (this.speed != speed) {
            this.speed = speed;
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, int scrollState) {
        com.iflytek.ichang.utils.LogUtils.debug(StickyNavLayout.TAG, "onScrollStateChanged isDragging=" + layout.isDragging + ", speed=" + this.speed);
        // Settling to idle is the only point where leftover speed is handed on and the sampling
        // state is reset.
        if (scrollState == SCROLL_STATE_IDLE) {

            // A missing adapter and an adapter with zero items both count as empty.
            boolean isEmpty = view.getAdapter() == null || view.getAdapter().getCount() <= 0;
            boolean isTop = false;
            if (!isEmpty && view.getFirstVisiblePosition() == 0) {
                View childAt = view.getChildAt(0);
                if (childAt != null) {
                    // Top means position 0 is visible and its child's top is exactly 0; a partly
                    // scrolled first row does not count.
                    isTop = childAt.getTop() == 0;
                }
            }

            // 列表为空或已在顶部时，把剩余速度交给StickyNavLayout继续滑动
            if (isEmpty || isTop) {
                // Only a positive speed is handed on, negated. A positive speed means the children
                // moved down, toward the start of the list.
                if (this.speed > 0) {
                    layout.fling(-this.speed);
                }
            }
            // Clearing the timestamp stops the next gesture from measuring its interval from this
            // old sample.
            lastScrollTime = -1;
            setSpeed(0);
        }
        // Forwards the state change, together with this listener, when the list is a
        // CustomScrollListView.
        if (view != null && view instanceof CustomScrollListView) {
            ((CustomScrollListView) view).notifyScrollStateChanged(scrollState, this);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        // 计算滑动速度
        long now = AnimationUtils.currentAnimationTimeMillis();// 当前时间
        // For example, firstVisibleItem 5 with 4 visible items gives last position 8.
        int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;// 最后一个可视的item位置
        // With no visible children, nothing is sampled or stored, because getChildAt(0) would have
        // no child to read.
        if (visibleItemCount > 0) {
            if (lastScrollTime != -1) {
                long timeOffset = now - lastScrollTime;// 与上次滚动时的间隔
                // Samples 10 ms or less apart compute no speed, which also keeps the division
                // below away from zero. Positions and the timestamp are still refreshed below, so
                // the next interval is measured from this sample.
                if (now - lastScrollTime > 10) {
                    int offsetY;// 上次和这次滚动在Y轴方向的偏移量
                    int visibleItemY;// y距离
                    // The preferred measure follows the previous first item if it is still on
                    // screen. Its child index is its position minus firstVisibleItem. For example,
                    // lastFirstVisible 7 with firstVisibleItem 5 reads child 2, and that child's
                    // top minus lastFirstTop gives the offset.
                    if (lastFirstVisible >= firstVisibleItem && lastFirstVisible <= lastVisibleItem) {// 如果【上次可视item】在这次还可视
                        int lastFirstVisibleItem = lastFirstVisible - firstVisibleItem;
                        visibleItemY = view.getChildAt(lastFirstVisibleItem)
                                .getTop() - lastFirstTop;
                        offsetY = visibleItemY;
                    } else if (lastLastVisible >= firstVisibleItem && lastLastVisible <= lastVisibleItem) {
                        visibleItemY = view.getChildAt(lastLastVisible - firstVisibleItem)
                                .getTop() - lastLastTop;
                        offsetY = visibleItemY;
                    } else {
                        int lastFirstVisibleIndex = lastFirstVisible - firstVisibleItem;
                        int h = 0;
                        for (int i = 0; i < visibleItemCount; i++) {
                            h += view.getChildAt(i).getHeight();
                        }
                        // The float division followed by truncation gives the same non-negative
                        // average as the integer division on the next line.
                        layout.itemHeight = (int) ((float) h / (float) visibleItemCount);
                        final int eachHeight = h / visibleItemCount;
                        visibleItemY = eachHeight * lastFirstVisibleIndex;
                        offsetY = visibleItemY;
                    }
                    // Converts the offset to pixels per second. For example, 30 px over 20 ms
                    // gives 30 × 1000 / 20 = 1500.
                    setSpeed((int) (offsetY * 1000.0 / timeOffset));
                }
            }
            // Stores this sample as the baseline for the next onScroll.
            this.lastFirstVisible = firstVisibleItem;
            // 纪录第一个可视的item距离顶部的像素
            this.lastFirstTop = view.getChildAt(0).getTop();
            // 纪录最后一个可视的item位置
            this.lastLastVisible = lastVisibleItem;
            // 纪录最后一个可视的item的top值
            this.lastLastTop = view.getChildAt(visibleItemCount - 1).getTop();
            this.lastScrollTime = now;
        }

        // Relays the scroll to a CustomScrollListView, passing this listener in a one-element
        // array.
        if (view != null && view instanceof CustomScrollListView) {
            ((CustomScrollListView) view).notifyScroll(firstVisibleItem, visibleItemCount, totalItemCount,
                    new AbsListView.OnScrollListener[]{this});
        }
    }

}
