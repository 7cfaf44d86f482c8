/*
 * Applies a further page of flower-sending users to FlowerUserActivity, with the same steps as
 * FlowerUserListResultListener. Success advances page, appends entries and reports whether more
 * remain. A failed reply with the network up shows the empty hint only on a first, empty page.
 * Other failures mark the load as an error. page, flowerUsers and the adapter belong to the
 * activity and are changed in place.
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

final class FlowerUserLoadMoreResultListener implements UiResultCallback {
    final FlowerUserActivity activity;

    FlowerUserLoadMoreResultListener(FlowerUserActivity flowerUserActivity) {
        this.activity = flowerUserActivity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (response.result.isSuccess()) {
            // The page counter moves only after a successful reply, so a failure retries the same
            // page.
            this.activity.page++;
            List<FlowerUserList> flowerUsers = response.result.getListBody(FlowerUserList.class);
            if (StringUtils.isNotEmpty(flowerUsers)) {
                this.activity.flowerUsers.addAll(flowerUsers);
                // The list redraws only when new rows arrived.
                this.activity.adapter.notifyDataSetChanged();
            }
            // A no-data reply yields false for has-more and ends the load-more cycle.
            this.activity.loadMoreController.onLoadFinished(!response.result.isNotData(), this.activity.page, this.activity.flowerUsers.size(), null);
        } else if (NetworkUtils.isNetworkAvailable(this.activity.context) && error == null) {
            // first page with no users: show the empty hint
            if (1 == this.activity.page && StringUtils.isEmpty(this.activity.flowerUsers)) {
                this.activity.loadMoreController.onLoadFinishedWithHint(0, !response.result.isNotData(), this.activity.page, this.activity.flowerUsers.size(), "暂无用户送鲜花!");
            } else {
                this.activity.loadMoreController.onLoadFinished(!response.result.isNotData(), this.activity.page, this.activity.flowerUsers.size(), null);
            }
        } else {
            // A Volley error or no network leaves the rows as they are and shows the error load
            // state.
            this.activity.loadMoreController.setLoadState(LoadState.error);
        }
    }
}
