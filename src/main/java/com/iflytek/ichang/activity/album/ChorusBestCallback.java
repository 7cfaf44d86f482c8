/*
 * Second step of a chorus list refresh. It receives the song detail response and, unless that
 * failed without a cached copy, requests the "best" works for the song's uuid, handing itself and
 * the detail response on to ChorusSongsCallback. The first-page list response from
 * ChorusListCallback stays in response so the last step can read it.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiRequest;
import com.iflytek.ichang.http.HttpRequestManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;
import com.iflytek.ihou.chang.app.ApiUrls;

/**
 * 获取合唱信息完毕后回调
 */
 final class ChorusBestCallback implements ImmediateResultCallback {
    ChorusBestCallback(ChorusListCallback chorusListCallback, ApiResponse apiResponse) {
        parent = chorusListCallback;
        response = apiResponse;
    }

    final ChorusListCallback parent;
    final ApiResponse response;

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        // A status of -201 calls ChorusListActivity.access$2300 before either branch runs, so it
        // happens on success and failure alike.
        if (apiResponse.result.status == -201)
            ChorusListActivity.access$2300(parent.activity);
        // An error whose response came from cache still goes on to the next request; only an error
        // with no cached response ends the refresh, with the no-network hint when the list is
        // empty.
        if (volleyerror != null && apiResponse.fromCache ^ true) {
            parent.activity.listView.onRefreshComplete();
            parent.activity.loadMoreFooter.setState(LoadState.error);
            if (parent.activity.items.size() == 0)
                parent.activity.hintView.setHintState(HintState.NO_NETWORK);
            parent.activity.adapter.notifyDataSetChanged();
        } else {
            ApiRequest request = new ApiRequest(ApiUrls.opusListByCidApi);
            request.putString("cid", parent.activity.song.uuid);
            request.putString("type", "best");
            HttpRequestManager.sendRequest(parent.activity.getApplicationContext(), request, new ChorusSongsCallback(this, apiResponse));
        }
    }
}
