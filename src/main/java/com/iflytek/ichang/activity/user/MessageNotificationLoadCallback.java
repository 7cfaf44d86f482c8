/*
 * Applies one page of system notifications to the activity. It ends the pull-refresh and clears
 * items on reset. It then branches on network error, success, no data or another failure to fill
 * the list, set the page loader and show hints. On a successful reset load, the unread message
 * count is cleared.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.data.message.MessageCounter;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.items.NotificationItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * 加载系统通知的信息回调
 */
final class MessageNotificationLoadCallback implements UiResultCallback {

    final MessageNotificationActivity activity;
    final boolean reset;

    MessageNotificationLoadCallback(MessageNotificationActivity activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        // Called first so the refresh indicator stops on every outcome.
        activity.refreshList.onRefreshComplete();
        if (reset) {
            activity.items.clear();
        }

        // A network error marks the loader as error; the no-network hint appears only when the
        // list is empty.
        if (error != null) {
            activity.pageLoader.setState(LoadState.error);
            if (activity.items.size() == 0) {
                activity.hintView.showHint(HintState.NO_NETWORK);
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            if (response.data.isSuccess()) {
                if (reset) {
                    // Only a reset load clears the unread count, so later pages leave it alone.
                    MessageCounter.clearUnread();
                }

                // The page advances even when the body holds no items.
                activity.page++;
                List<NotificationItem> items = response.data.getListBody(NotificationItem.class);
                if (StringUtils.isNotEmpty(items)) {
                    activity.items.addAll(items);
                }
            } else if (response.data.isNotData()) {
                // The no-message hint shows only when page 1 returns no data.
                if (activity.page == 1) {
                    activity.hintView.showHint(HintState.NO_LOCAL_MESSAGE);
                }
            } else {
                ViewUtils.showError();
            }

            // Passes null as the text, so no custom empty message is given.
            activity.pageLoader.setState(!response.data.isNotData(), activity.page, activity.items.size(), null);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
