/*
 * Handles the server reply to a gift request from ChallengeResultActivity. It first calls
 * dismissDialog and then branches on res.d. Success calls access$2900 and access$3000, lowers the
 * cached gold and loads the target avatar with AvatarLoadListener. Status -112 opens a low-balance
 * dialog, and any other status shows a network-check toast.
 */
package com.iflytek.ichang.activity.studio;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class GiftResponseListener implements UiResultCallback {

    final ChallengeResultActivity activity;

    GiftResponseListener(ChallengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse res) {
        activity.dismissDialog();
        if (res.d.isSuccess()) {
            ChallengeResultActivity.access$2900(activity);
            // The local balance is cut by a fixed 3 without reading a value back from the
            // response; for example, 10 gold becomes 7.
            UserManager.getMyUserInfo().gold -= 3;
            ChallengeResultActivity.access$3000(activity);
            ImageLoader.getInstance().displayImage(activity.targetAvatar, activity.resultHead, new AvatarLoadListener(this));
        } else if (res.d.status == -112) {
            DialogUtils.a("温馨提示", "抱歉，你的金币余额不足，不能为TA打赏~", new String[] { "关闭", "继续挑战" },
                    new InsufficientGoldDialogListener(this), true, true, null);
        } else {
            ToastUtils.c("请检查您的网络是否正常");
        }
    }

}
