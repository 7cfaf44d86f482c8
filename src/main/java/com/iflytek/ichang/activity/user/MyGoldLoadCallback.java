/*
 * Merges a page of gold tasks into the activity. It optionally clears the list, appends new items
 * and has the activity check those items, then updates the state view and the adapter.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

/**
 * 加载金币的回调
 */
final class MyGoldLoadCallback implements UiResultCallback {

    final MyGoldActivity activity;

    MyGoldLoadCallback(MyGoldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) return;
        // The reset flag travels in response.extra rather than in this callback's fields.
        Boolean reset = (Boolean) response.extra;
        if(reset) {
            activity.tasks.clear();
        }
        if(response.data.isSuccess()) {
            // The page advances on any success, even with an empty body.
            activity.page++;
            List<MyGoldInfo> items = response.data.getListBody(MyGoldInfo.class);
            if(StringUtils.isNotEmpty(items)) {
                activity.tasks.addAll(items);
                // Only the newly loaded items are passed to checkTasks, not the whole list.
                MyGoldActivity.checkTasks(activity, items);
            }
        }
        // Runs on failure too, so the state view reflects the current item count either way.
        activity.stateView.setState(!response.data.isNotData(), activity.page, activity.tasks.size(), "");
        activity.adapter.notifyDataSetChanged();
    }
}
