/*
 * Animation step listener that hands each stepped value to the layout's title bar through
 * LoginUtils.applyValue, and redraws the content view once the animation ends.
 */
package com.iflytek.ichang.views;

import com.iflytek.ichang.utils.AnimationStepListener;
import com.iflytek.ichang.utils.LoginUtils;

/**
 * 动画回调：每一步把数值交给标题栏，结束时重绘
 *
 */
final class StickyNavCallbackInvalidate implements AnimationStepListener {
    final StickyNavLayout layout;

    StickyNavCallbackInvalidate(StickyNavLayout stickyNavLayout) {
        this.layout = stickyNavLayout;
    }

    @Override
    public final void onStep(int value) {
        LoginUtils.applyValue(layout.titleBar, value);
    }

    @Override
    public final void onEnd() {
        this.layout.contentView.invalidate();
    }
}
