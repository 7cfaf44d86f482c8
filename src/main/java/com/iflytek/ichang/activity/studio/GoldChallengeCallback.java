/*
 * Handles the reply to a gold battle challenge. A successful reply carries a join token in its
 * text. With the token and the battle's song list id both present, it saves the challenge time and
 * starts SingForGoldSongsActivity. Failed replies map statuses 421 and 420 to their own toasts;
 * any other status gets a network or request error toast.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ViewUtils;

final class GoldChallengeCallback implements UiResultCallback {
    final SingForGoldActivity activity;

    GoldChallengeCallback(SingForGoldActivity activity) { this.activity = activity; }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse fromJson) {
        if (activity.isFinishing()) {
            return;
        }

        activity.dismissDialog();

        if (fromJson.result.isSuccess()) {

            String joinToken = (String) fromJson.text;
            // Both strings must be non-empty; if either is missing, a successful reply still ends
            // in the generic request error toast.
            if (StringUtils.isNotEmpty(joinToken) && StringUtils.isNotEmpty(activity.battleInfo.getSongListId())) {
                // The time is stored under last_gold_battle_challenge_time before the songs screen
                // starts, so every launch from here records it.
                PreferenceUtils.getInstance().putLong("last_gold_battle_challenge_time", ViewUtils.getCurrentTime());

                SingForGoldSongsActivity.start(activity, activity.battleInfo.getSongListId(), joinToken);
            } else {
                ToastUtils.show(R.string.request_error);
            }
        } else {
            int status = fromJson.result.status;

            // Statuses other than 421 and 420 are told apart only by current connectivity.
            if (421 == status) {
                ToastUtils.show(R.string.gold_contribution_not_enough);
            } else if (420 == status) {
                ToastUtils.show(R.string.gold_balance_not_enough);
            } else {
                if (!NetworkUtils.getInstance(activity.context).isConnected()) {
                    ToastUtils.show(R.string.network_exception);
                } else {
                    ToastUtils.show(R.string.request_error);
                }
            }
        }
    }
}
