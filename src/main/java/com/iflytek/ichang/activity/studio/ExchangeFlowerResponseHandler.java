package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Result of exchanging gold for flowers in {@link FlowerAccountActivity}: updates the user's flowers and gold
 * (the server's numbers when it gives them).
 */
final class ExchangeFlowerResponseHandler implements UiResultCallback {

    final FlowerAccountActivity activity;
    final int count;

    ExchangeFlowerResponseHandler(FlowerAccountActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response == null || response.data == null) {
            ToastUtils.showToast("请检查你的网络连接!");
            return;
        }
        User me = UserManager.getMyUserInfo();
        if (response.data.isSuccess()) {
            me.flower = response.data.getBodyInt("flower", me.flower + count);
            me.gold = response.data.getBodyInt("gold", me.gold - count);
            activity.flowerCountText.setText(me.flower + "朵");
            ToastUtils.showToast("兑换成功");
        } else if (me.gold < count) {
            activity.showGoldDialog(count);
        } else {
            ToastUtils.showToast(response.data.message != null ? response.data.message : "兑换失败");
        }
    }
}
