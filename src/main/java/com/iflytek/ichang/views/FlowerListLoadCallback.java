/*
 * Response handler for DynamicHeaderView's flower users. A successful non-empty list and an
 * isNotData result both go through DynamicHeaderView.updateFlowerUsers, the latter with null; a
 * success with an empty list and any other failure change nothing.
 */
package com.iflytek.ichang.views;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

final class FlowerListLoadCallback implements ImmediateResultCallback {

    final DynamicHeaderView view;

    FlowerListLoadCallback(DynamicHeaderView headerView) {
        view = headerView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void resultUI(VolleyError aError, ApiResponse result) {

        if (result.result.isSuccess()) {
            List<FlowerUserList> users = result.result.getListBody(FlowerUserList.class);
            // Empty lists are skipped here, so this callback passes updateFlowerUsers either a
            // populated list or null, never an empty list.
            if (StringUtils.isNotEmpty(users)) {
                DynamicHeaderView.updateFlowerUsers(view, users);
            }

        } else if (result.result.isNotData()) {
            DynamicHeaderView.updateFlowerUsers(view, null);
        }
    }

}
