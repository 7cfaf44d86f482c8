/*
 * Applies completion states from the server to the given gold items. Each JSON entry is matched by
 * uuid and sets that item's mode to complete, done or not done. The adapter is refreshed after all
 * entries are applied.
 */
package com.iflytek.ichang.activity.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;

/**
 * 请求任务完成状态的回调
 */
final class MyGoldStatusCallback implements UiResultCallback {

    final MyGoldActivity activity;
    final List<MyGoldInfo> list;

    MyGoldStatusCallback(MyGoldActivity activity, List<MyGoldInfo> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        if (response.data.isSuccess()) {
            JSONArray array = JSONArray.parseArray(response.data.body);
            // A missing or empty array returns early, without refreshing the adapter.
            if (array == null || array.size() == 0) return;
            int length = array.size();
            for (int i = 0; i < length; ++i) {
                JSONObject object = array.getJSONObject(i);
                String uuid = object.getString("uuid");
                boolean isComplete = object.getBooleanValue("isComplete");

                for (MyGoldInfo gold : list) {
                    // Items with a null uuid never match.
                    if (gold.uuid != null && gold.uuid.equals(uuid)) {
                        // isComplete takes precedence over isDone; when both are false the mode is
                        // GOLD_MODE_NO.
                        gold.mode = isComplete ? MyGoldInfo.GOLD_MODE_COMPLETE
                                : object.getBooleanValue("isDone") ? MyGoldInfo.GOLD_MODE_DONE : MyGoldInfo.GOLD_MODE_NO;
                        // The matched item is taken out of the caller's list, so later entries
                        // search fewer items; break ends the loop right after the removal.
                        list.remove(gold);
                        break;
                    }
                }
            }

            activity.adapter.notifyDataSetChanged();
        }
    }
}
