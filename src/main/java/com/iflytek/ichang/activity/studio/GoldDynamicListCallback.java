/*
 * Merges a reply of gold battle dynamics into the screen. A successful, non-empty list goes to
 * addDynamics. onDynamicsLoaded runs after every reply that reaches a live screen, whether it
 * succeeded or not.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.GoldBattleDynamic;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;

import java.util.List;

final class GoldDynamicListCallback implements UiResultCallback {
    final SingForGoldActivity activity;

    GoldDynamicListCallback(SingForGoldActivity activity) { this.activity = activity; }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse fromJson) {
        if (activity.isFinishing()) {
            return;
        }

        if (fromJson.result.isSuccess()) {
            List<GoldBattleDynamic> dynamics = fromJson.result.getListBody(GoldBattleDynamic.class);
            // An empty or missing list adds nothing, but onDynamicsLoaded below still runs.
            if (StringUtils.isNotEmpty(dynamics)) {
                SingForGoldActivity.addDynamics(activity, dynamics);
            }
        }

        SingForGoldActivity.onDynamicsLoaded(activity);
    }
}
