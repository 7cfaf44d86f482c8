/*
 * Handles one page of recommended users on the UI thread. The request's page number arrives in
 * apiResponse.tag. Success merges the users into the list and advances the page. A no-data reply
 * or an error chooses between the full-screen empty or network view and hiding it, depending on
 * whether this was page 1 with an empty list.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class RecommendUserListCallback implements UiResultCallback {
    final RecommendUserActivity activity;

    RecommendUserListCallback(RecommendUserActivity recommenduseractivity) {
        activity = recommenduseractivity;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        if (!activity.isFinishing()) {
            // The tag holds the page number that was requested, not the activity's current page.
            int i = (Integer) apiResponse.tag;
            if (apiResponse.body.isSuccess()) {
                List list = apiResponse.body.getListBody(User.class);
                // Page 1 replaces any existing users, so a reset or refresh does not duplicate
                // entries.
                if (1 == i && !activity.users.isEmpty()) {
                    activity.users.clear();
                }
                activity.users.addAll(list);
                // For example, a successful reply for page 3 sets page to 4 for the next load.
                activity.page = i + 1;
                activity.gridLoader.onLoadComplete(true, activity.page, activity.users.size(), null);
                activity.adapter.notifyDataSetChanged();
                return;
            }
            // A no-data reply on the first page with nothing loaded shows the empty view and a
            // toast; otherwise the list is kept and loading ends with no more pages.
            if (apiResponse.body.isNotData()) {
                if (1 == i && activity.users.isEmpty()) {
                    activity.showEmptyView();
                    ToastUtils.show("\u6682\u65e0\u63a8\u8350\u5173\u6ce8\u7528\u6237");
                } else {
                    activity.hideStatusView();
                }
                activity.gridLoader.onLoadComplete(false, activity.page, activity.users.size(), null);
                return;
            }
            // With no network the loader goes to its error state, and the full-screen
            // network-error view appears only when nothing has been shown yet.
            if (!NetworkUtils.isNetworkAvailable(activity.context)) {
                if (1 == i && activity.users.isEmpty()) {
                    activity.showNetworkErrorView();
                } else {
                    activity.hideStatusView();
                }
                activity.gridLoader.setLoadState(LoadState.error);
                ToastUtils.showRes(0x7f0800dc);
                return;
            }
            // Any other failure shows the empty view for a blank first page, plus a general error
            // toast.
            if (1 == i && activity.users.isEmpty()) {
                activity.showEmptyView();
            } else {
                activity.hideStatusView();
            }
            activity.gridLoader.setLoadState(LoadState.error);
            ToastUtils.showRes(0x7f080094);
        }
    }
}
