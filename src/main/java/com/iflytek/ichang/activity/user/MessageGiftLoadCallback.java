/*
 * Merges one page of comment or flower messages into the activity list, then updates the page
 * loader and the empty hint. A reset clears the list first, and a successful reply appends its
 * items and advances activity.page. The page number from before that increment decides whether the
 * first page came back empty.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserCommentInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * 加载数据的回调
 */
final class MessageGiftLoadCallback implements UiResultCallback {

    final MessageGiftActivity activity;
    final boolean reset;
    final String messageType;

    MessageGiftLoadCallback(MessageGiftActivity activity, boolean reset, String messageType) {
        this.activity = activity;
        this.reset = reset;
        this.messageType = messageType;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        if (reset) {
            activity.items.clear();
        }

        // This is read before the increment below, so loadedPage is the page just requested; for
        // example, requesting page 1 leaves loadedPage at 1 even after page becomes 2.
        final int loadedPage = activity.page;
        if (response.data.isSuccess()) {
            List<UserCommentInfo> items = response.data.getListBody(UserCommentInfo.class);
            if (items != null) {
                activity.items.addAll(items);
                activity.adapter.notifyDataSetChanged();
            }

            activity.page++;
        }

        // Empty first page: the loader shows no data, and a hint is chosen by messageType; types
        // other than comment or flower get no hint.
        if (loadedPage == 1 && activity.items.size() == 0) {
            activity.pageLoader.setState(LoadState.notdata, "暂无记录!");
            //没有内容时显示提示内容
            if ("comment".equalsIgnoreCase(messageType)) {
                activity.hintView.showHint(HintState.NO_MSG_COMMENT);
            } else if ("flower".equalsIgnoreCase(messageType)) {
                activity.hintView.showHint(HintState.NO_MSG_FLOWER);
            }
        } else {
            // Otherwise the loader gets a more-data flag from isNotData, the next page number and
            // the item count.
            activity.pageLoader.setState(!response.data.isNotData(), activity.page, activity.items.size(), "暂无记录!");
        }
    }
}
