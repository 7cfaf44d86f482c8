package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.dialog.DialogUtils;

/**
 * Result of ending a sing-for-gold challenge in {@link ChallengeResultActivity}: a won challenge adds the
 * gold it earned and fetches the user whose song is the prize; a failed request offers to go back or retry.
 */
final class GoldResultListener extends ResultHolder implements UiResultCallback {

    GoldResultListener(ChallengeResultActivity activity) {
        super(activity);
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response != null && response.d != null && response.d.isSuccess()) {
            if (activity.succeeded) {
                int gold = response.d.getBodyInt("gold", 0);
                UserManager.getMyUserInfo().gold += gold;
                activity.messageText.setText("获得" + gold + "金币");
                activity.playGoldAnimation();
                activity.requestTargetUser();
            }
        } else {
            DialogUtils.showDialog("", "获取挑战结果失败，请检查网络后重试", new String[]{"返回挑战主页", "重试"},
                    new ResultDialogClickListener(this), false, false, null);
        }
    }
}
