/*
 * On each message, inserts the next gold battle dynamic as a new top item of the rolling list. The
 * new item starts at height 1 and is grown by a SmoothScrollRunnable. GoldScrollCallback posts the
 * next message when that growth ends.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.iflytek.ichang.domain.GoldBattleDynamic;
import com.iflytek.ichang.utils.LogUtils;

final class GoldDynamicHandler extends Handler {
    final SingForGoldActivity activity;

    GoldDynamicHandler(SingForGoldActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }

        // Messages that arrive after rolling stops are dropped, which ends the chain.
        if (!activity.rolling) {
            return;
        }

        // Locking rollIndex keeps the index read, decrement and insertion together as one step.
        synchronized (activity.rollIndex) {
            int index = activity.rollIndex.getAndDecrement();
            // An index past the end is clamped to the last dynamic. A negative index, from an
            // empty list or after all items were shown, stops without inserting.
            if (index >= activity.dynamics.size()) {
                index = activity.dynamics.size() - 1;
            }
            if (index < 0) {
                return;
            }

            GoldBattleDynamic dynamic = activity.dynamics.get(index);
            ViewGroup itemView = activity.createItemView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, 1);
            activity.listContainer.addView(itemView, 0, layoutParams);
            itemView.setTag(dynamic);

            SingForGoldActivity.bindItemView(activity, activity.context, itemView);

            SmoothScrollRunnable runnable = SingForGoldActivity.obtainRollingTask(activity, SingForGoldActivity.createScrollCallback(activity));

            // Grows the item from 1 up to collapsedHeight over collapsedHeight × 5 ms; for
            // example, 120 px takes 600 ms.
            runnable.startScroll(activity.collapsedHeight, activity.collapsedHeight * 5);
            LogUtils.debug("goldd", "setItem---" + dynamic.getUid());
        }
    }
}
