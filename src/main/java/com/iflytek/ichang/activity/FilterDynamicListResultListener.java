/*
 * Processes each page of filtered users for FilterDynamicListActivity. It stops the refresh view
 * and clears filterUsers if asked. On success it advances page, appends the FilterUserInfo items
 * and tells loadMoreController whether more pages remain. On a no-data reply it shows the empty
 * hint if nothing is listed; on other failures it marks the load as an error and shows the
 * no-network hint or a toast. The adapter is notified last on every path.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FilterUserInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.IchangApplication;

import java.util.List;

final class FilterDynamicListResultListener implements ImmediateResultCallback {
    final boolean clearList;
    final FilterDynamicListActivity activity;

    FilterDynamicListResultListener(FilterDynamicListActivity filterDynamicListActivity, boolean z) {
        this.activity = filterDynamicListActivity;
        this.clearList = z;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        this.activity.refreshListView.o();
        // The clear runs before the result is checked, so a failed refresh leaves no rows, and the
        // empty list then brings up the NO_NETWORK hint below.
        if (this.clearList) {
            this.activity.filterUsers.clear();
        }
        if (response.result.isSuccess()) {
            FilterDynamicListActivity filterDynamicListActivity = this.activity;
            // page advances only on success, so a failed request asks for the same page again next
            // time.
            filterDynamicListActivity.page++;
            List users = response.result.getListBody(FilterUserInfo.class);
            if (StringUtils.isNotEmpty(users)) {
                this.activity.filterUsers.addAll(users);
            }
            // The has-more flag is the inverse of isNotData, so a reply marked no-data ends paging
            // even if it carried rows.
            this.activity.loadMoreController.onLoadFinished(!response.result.isNotData(), this.activity.page, this.activity.filterUsers.size(), null);
        } else if (response.result.isNotData()) {
            if (this.activity.filterUsers.isEmpty()) {
                this.activity.hintView.showHint(HintState.NO_FILTER_PERSONAL);
            }
            this.activity.loadMoreController.onLoadFinished(!response.result.isNotData(), this.activity.page, this.activity.filterUsers.size(), null);
        } else {
            // With no network only the hint shows; a toast appears only when the network is up but
            // the request still failed.
            this.activity.loadMoreController.setLoadState(LoadState.error);
            if (this.activity.filterUsers.isEmpty()) {
                this.activity.hintView.showHint(HintState.NO_NETWORK);
            }
            if (NetworkUtils.isNetworkAvailable(IchangApplication.getAppContext())) {
                ToastUtils.showToast(R.string.msg_net_error);
            }
        }
        this.activity.adapter.notifyDataSetChanged();
    }
}
