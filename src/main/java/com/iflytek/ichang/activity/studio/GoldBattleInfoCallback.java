/*
 * Applies the gold battle info reply on the UI thread. On success it stores and shows the battle
 * info, may load dynamics and refreshes the battle state. On failure it shows a toast chosen by
 * network connectivity.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.GoldBattleInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;

final class GoldBattleInfoCallback implements UiResultCallback {
    final SingForGoldActivity activity;

    GoldBattleInfoCallback(SingForGoldActivity activity) { this.activity = activity; }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse fromJson) {
        // A finishing screen gets no update at all, not even the progress dialog dismissal.
        if (activity.isFinishing()) {
            return;
        }

        activity.dismissDialog();

        // On failure, no connection gives the network exception toast; otherwise the generic
        // request error toast is shown.
        if (!fromJson.result.isSuccess()) {
            if (!NetworkUtils.getInstance(activity.context).isConnected()) {
                ToastUtils.show(R.string.network_exception);
            } else {
                ToastUtils.show(R.string.request_error);
            }
        } else {
            activity.battleInfo = fromJson.result.getBody(GoldBattleInfo.class);

            SingForGoldActivity.showBattleInfo(activity, activity.battleInfo);

            // Dynamics load here only when resumeRefresh is false, so a resume-time refresh skips
            // this load.
            if (!activity.resumeRefresh) {
                activity.loadDynamics();
            }

            SingForGoldActivity.refreshBattleState(activity);
        }
        if (!activity.resumeRefresh) {
            activity.finish();
        }
    }
}
