/*
 * Updates home badges when messages arrive. Message 2 redraws the badge of tab 3 from
 * imMessageCount, and message 3 refreshes the dynamics badge. Both then refresh the real-time task
 * count, and any other message code is ignored.
 */
package com.iflytek.ichang.activity.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HomeMessageHandler extends Handler {
    final HomeActivity activity;

    HomeMessageHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 刷新未读消息数的动作
        if (msg.what == 2) {
            TabViewHolder messageTab = (TabViewHolder) activity.tabViews.get(3);
            messageTab.countText.setVisibility(activity.imMessageCount > 0 ? View.VISIBLE : View.GONE);

            // More than 99 shows only the dot, so 150 gives a dot. From 1 to 99 the number is
            // shown, so 7 shows "7". Zero or less hides both the dot and the number.
            if (activity.imMessageCount > 99) {
                messageTab.dotView.setVisibility(View.VISIBLE);
                messageTab.countText.setVisibility(View.GONE);
            }
            else if (activity.imMessageCount <= 0) {
                messageTab.dotView.setVisibility(View.GONE);
                messageTab.countText.setVisibility(View.GONE);
            }
            else {
                messageTab.dotView.setVisibility(View.GONE);
                messageTab.countText.setVisibility(View.VISIBLE);
                messageTab.countText.setText(activity.imMessageCount + "");
            }

            activity.refreshRealTimeTaskCount();
        }
        else if (3 == msg.what) {
            activity.refreshDynamicsBadge();
            activity.refreshRealTimeTaskCount();
        }
    }
}
