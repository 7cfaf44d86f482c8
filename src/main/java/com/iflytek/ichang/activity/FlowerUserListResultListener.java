/*
 * Applies one page of users who sent flowers to FlowerUserActivity. On success it advances page,
 * appends the FlowerUserList entries and tells loadMoreController whether more remain. A failed
 * reply with the network up shows the empty hint on a first, empty page and otherwise finishes the
 * load normally; any other failure sets the error state. It shares page, flowerUsers and the
 * adapter with the activity.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class FlowerUserListResultListener implements UiResultCallback {
    final FlowerUserActivity activity;

    FlowerUserListResultListener(FlowerUserActivity flowerUserActivity) {
        this.activity = flowerUserActivity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (response.result.isSuccess()) {
            // page rises only on success, so a failed request leaves the page number as it was for
            // the next attempt.
            this.activity.page++;
            List<FlowerUserList> flowerUsers = response.result.getListBody(FlowerUserList.class);
            if (StringUtils.isNotEmpty(flowerUsers)) {
                this.activity.flowerUsers.addAll(flowerUsers);
                // The adapter is notified only when rows were added; an empty successful page
                // leaves the list untouched.
                this.activity.adapter.notifyDataSetChanged();
            }
            // Inverting isNotData gives the has-more flag, so a reply marked no-data stops further
            // paging.
            this.activity.loadMoreController.onLoadFinished(!response.result.isNotData(), this.activity.page, this.activity.flowerUsers.size(), null);
        } else if (NetworkUtils.isNetworkAvailable(this.activity.context) && error == null) {
            // first page with no users: show the empty hint
            if (1 == this.activity.page && StringUtils.isEmpty(this.activity.flowerUsers)) {
                this.activity.loadMoreController.onLoadFinishedWithHint(0, !response.result.isNotData(), this.activity.page, this.activity.flowerUsers.size(), "暂无用户送鲜花!");
            } else {
                this.activity.loadMoreController.onLoadFinished(!response.result.isNotData(), this.activity.page, this.activity.flowerUsers.size(), null);
            }
        } else {
            // A Volley error or a missing network ends in the error load state without changing
            // the list or the page.
            this.activity.loadMoreController.setLoadState(LoadState.error);
        }
    }
}
