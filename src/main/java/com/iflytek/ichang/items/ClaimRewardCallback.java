package com.iflytek.ichang.items;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.MyGoldInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;

/**
 * Result handler for a gold-task reward claim; position is the row index passed back to the
 * owner's callback once the claim succeeds.
 */
final class ClaimRewardCallback implements UiResultCallback {
    final GoldTaskItem owner;

    final int position;

    ClaimRewardCallback(GoldTaskItem goldTaskItem, int i) {

        this.owner = goldTaskItem;

        this.position = i;
    }

    @Override // com.iflytek.ichang.http.UiResultCallback
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {

        if (apiResponse.result.isSuccess()) {

            // The label turns grey (-7829368 is Color.GRAY) and offers nothing more, and the mode is set to
            // complete before onClaimed, so the callback already sees the completed state.
            this.owner.statusView.setVisibility(0);

            this.owner.statusView.setEnabled(false);

            this.owner.statusView.setText("已领取");

            this.owner.statusView.setTextColor(-7829368);

            this.owner.goldInfo.mode = MyGoldInfo.GOLD_MODE_COMPLETE;

            this.owner.callback.onClaimed(position);
        } else {

            ToastUtils.show("领取失败,请稍后重试!");
        }
    }
}
