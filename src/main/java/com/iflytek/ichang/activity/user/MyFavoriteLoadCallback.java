/*
 * Applies one page of favorites to the activity. It ends the pull-refresh, clears items on reset,
 * and then branches on network error, success, no data or another failure. Those branches fill the
 * list, set the state view and show the matching hint. The adapter is notified at the end on every
 * path.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.FavoriteItem;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * 加载页码数据的回调
 */
final class MyFavoriteLoadCallback implements ImmediateResultCallback {

    final MyFavoriteActivity activity;
    final boolean reset;

    MyFavoriteLoadCallback(MyFavoriteActivity activity, boolean reset) {
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        // Runs first so the refresh indicator stops whatever the outcome.
        activity.pullListView.onRefreshComplete();
        if (reset) {
            activity.items.clear();
        }

        // A network error sets the error state; the no-network hint appears only if the list is
        // empty after any reset.
        if (error != null) {
            activity.stateView.setState(LoadState.error);
            if (activity.items.size() == 0) {
                activity.hintView.showHint(HintState.NO_NETWORK);
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            if (response.data.isSuccess()) {
                // The page advances on any success, even when the body parses to no items.
                activity.page++;
                List<FavoriteItem> items = response.data.getListBody(FavoriteItem.class);
                if (StringUtils.isNotEmpty(items)) {
                    activity.items.addAll(items);
                }
            } else if (response.data.isNotData()) {
                // The no-favorite hint shows only when page 1 has no data.
                if (activity.page == 1) {
                    activity.hintView.showHint(HintState.NO_FAVORITE);
                }
            } else {
                ViewUtils.showError();
            }

            // The more-data flag comes from isNotData, along with the next page and the item
            // count; null means no custom empty text.
            activity.stateView.setState(!response.data.isNotData(), activity.page, activity.items.size(), null);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
