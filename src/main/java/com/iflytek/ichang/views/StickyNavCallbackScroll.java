/*
 * Animation step listener that scrolls StickyNavLayout to each stepped Y value. At the end it
 * calls navScroller's onScrollEnd, unless the layout's state is 3, and in every case it
 * invalidates the content view.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.AnimationStepListener;

/**
 * 动画回调：每一步滚动到对应位置
 *
 */
final class StickyNavCallbackScroll implements AnimationStepListener {
    final StickyNavLayout layout;

    StickyNavCallbackScroll(StickyNavLayout stickyNavLayout) {
        this.layout = stickyNavLayout;
    }

    @Override
    public final void onStep(int value) {
        this.layout.scrollToY(value);
    }

    @Override
    public final void onEnd() {
        if (3 != this.layout.state) {
            this.layout.navScroller.onScrollEnd();
        }
        this.layout.contentView.invalidate();
    }
}
