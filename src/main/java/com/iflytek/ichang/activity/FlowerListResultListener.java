/*
 * Handles each page of the flower rank list. It clears the list on page 1 and appends parsed
 * entries, advancing the page when the body is present. It binds the user's own entry at its rank
 * index, then sets the loader and hint state and refreshes the adapter. Type 1 with an empty list
 * shows a go-to-song hint with load more turned off. Failures other than "no data" put the loader
 * into the error state.
 */
package com.iflytek.ichang.activity;

import android.graphics.Color;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserFlowerVieInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * Handles the flower rank list response.
 */
final class FlowerListResultListener implements UiResultCallback {
    final CommonVieActivity activity;

    FlowerListResultListener(CommonVieActivity commonVieActivity) {
        activity = commonVieActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // The pull refresh spinner stops first, whatever the result.
        activity.pullRefreshList.onRefreshComplete();
        if (apiResponse.data.isSuccess()) {
            // Page 1 replaces the list, so a refresh does not duplicate old entries.
            if (activity.page == 1) {
                activity.rankList.clear();
            }

            // Both the list and the user entry are raw JSON strings that are parsed below.
            String list = apiResponse.data.getBodyValue("list");
            String my = apiResponse.data.getBodyValue("user");

            List<UserFlowerVieInfo> listBody = null;
            // The page advances only when the list text is non-empty, and the next load then asks
            // for the following page.
            if (list != null) {
                listBody = JsonUtils.parseList(list, UserFlowerVieInfo.class);
                if (StringUtils.isNotEmpty(list)) {
                    activity.page += 1;
                    activity.rankList.addAll(listBody);
                }
            }

            // The user's own entry is shown apart from the list.
            if (my != null) {
                UserFlowerVieInfo itemBody = JsonUtils.parseObject(my, UserFlowerVieInfo.class);
                if (itemBody != null) {
                    // The rank is 1-based, so rank 1 is bound at index 0.
                    activity.bindRankItem(itemBody, itemBody.rank - 1);
                }
            }

            if (activity.rankList.size() == 0) {
                // With an empty list, type 1 shows a hint with a white action button and turns
                // load more off; other types let the loader decide.
                if (activity.type == 1) {
                    activity.loader.setState(LoadState.hint);
                    activity.hintView.setState(HintState.GO_TO_SONG);
                    activity.hintView.actionButton.setBackgroundResource(2130838931);
                    activity.hintView.actionButton.setTextColor(Color.WHITE);
                    activity.pullRefreshList.setLoadMore(false);
                } else {
                    activity.loader.updateState(!apiResponse.data.isNotData(), activity.page, activity.rankList.size(), null);
                }
            } else {
                // A page with entries in it means more may follow; an empty page stops load more.
                activity.loader.updateState(listBody != null && listBody.size() != 0, activity.page, activity.rankList.size(), null);
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            // "No data" on a failed reply is treated as the end of the list, not as an error.
            if (apiResponse.data.isNotData()) {
                if (activity.type == 1) {
                    if (activity.rankList.size() == 0) {
                        activity.loader.setState(LoadState.hint);
                        activity.hintView.setState(HintState.GO_TO_SONG);
                        activity.pullRefreshList.setLoadMore(false);
                    } else {
                        activity.loader.updateState(!apiResponse.data.isNotData(), activity.page, activity.rankList.size(), null);
                    }
                } else {
                    activity.loader.updateState(!apiResponse.data.isNotData(), activity.page, activity.rankList.size(), null);
                }
                // The return skips the error state below.
                return;
            }
            // A Volley error gets the generic error state, and a server failure shows its message.
            if (volleyError != null) {
                activity.loader.setState(LoadState.error);
            } else {
                activity.loader.setState(LoadState.error, apiResponse.data.message);
            }
        }
    }
}
