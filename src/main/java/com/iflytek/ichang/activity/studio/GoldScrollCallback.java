/*
 * Receives the steps of the item grow animation. Each height step is applied to the list's top
 * child, which is the item GoldDynamicHandler inserted at index 0.
 */
package com.iflytek.ichang.activity.studio;

import android.view.ViewGroup;

import com.iflytek.ichang.utils.LogUtils;

final class GoldScrollCallback implements ScrollListener {
    final SingForGoldActivity activity;

    GoldScrollCallback(SingForGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHeightChanged(int value) {
        ViewGroup itemRollView = (ViewGroup) activity.listContainer.getChildAt(0);

        ViewGroup.LayoutParams layoutParams = itemRollView.getLayoutParams();
        layoutParams.height = value;
        itemRollView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onActionEnd() {
        if (!activity.rolling) {
            return;
        }

        LogUtils.debug("goldd", "callActionEnd...");

        activity.rollItems();

        activity.firstItem.startAnimation(SingForGoldActivity.createRollAnimation(activity));
        // A negative rollIndex means every dynamic has been inserted, so no further message is
        // sent.
        if (activity.rollIndex.get() >= 0) {
            activity.handler.sendMessageDelayed(activity.handler.obtainMessage(), 1000);
        }
    }
}
