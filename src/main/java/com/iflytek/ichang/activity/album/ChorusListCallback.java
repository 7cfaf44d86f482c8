/*
 * Handles the response for one page of a song's chorus works. For a refresh the list is cleared
 * and, on success, the song detail is requested with ChorusBestCallback holding this response, so
 * the rows are rebuilt only after the detail and best list arrive. For loading more, the page's
 * JoinedChorusWorksInfo entries are appended, page advances and the footer learns whether more
 * data remains.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.JoinedChorusWorksInfo;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
* 用户的合唱作品列表回调
* */
final class ChorusListCallback implements ImmediateResultCallback {
    ChorusListCallback(ChorusListActivity chorusActivity, boolean isRefresh) {
        activity = chorusActivity;
        refresh = isRefresh;
    }

    final ChorusListActivity activity;
    final boolean refresh;

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        if (refresh) {
            // Cleared before the error check, so a failed refresh leaves an empty list and the
            // size check below always finds zero and shows the no-network hint.
            activity.items.clear();
            if (volleyerror != null) {
                activity.listView.onRefreshComplete();
                activity.loadMoreFooter.setState(LoadState.error);
                if (activity.items.size() == 0)
                    activity.hintView.setHintState(HintState.NO_NETWORK);
                activity.adapter.notifyDataSetChanged();
            } else {
                ApiRequest request = new ApiRequest("showSongDetail");
                request.putString("uuid", activity.song.uuid);
                request.setEncrypted(true);
                HttpRequestManager.sendRequest(activity.getApplicationContext(), request, new ChorusBestCallback(this, apiResponse));
            }
        } else {
            activity.listView.onRefreshComplete();
            if (volleyerror != null) {
                activity.loadMoreFooter.setState(LoadState.error);
            } else {
                // Advanced only on success, so a failed load leaves page unchanged.
                ++activity.page;
                List list = apiResponse.result.getListBody(JoinedChorusWorksInfo.class);
                if (StringUtils.isNotEmpty(list))
                    activity.items.addAll(list);
                // The first argument is true when the result has data, since isNotData is negated
                // with XOR true.
                activity.loadMoreFooter.onLoadFinished(apiResponse.result.isNotData() ^ true, activity.page, activity.items.size(), null);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }
}
