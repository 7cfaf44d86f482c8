package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.controller.UserManager;

/**
 * "Exchange" in {@link FlowerAccountActivity}'s flower dialog: exchanges gold for the flowers, or shows the
 * not-enough-gold dialog.
 */
final class FlowerExchangeClickListener implements View.OnClickListener {

    final FlowerAccountActivity activity;
    final int count;

    FlowerExchangeClickListener(FlowerAccountActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public final void onClick(View v) {
        activity.flowerDialog.dismiss();
        if (UserManager.getMyUserInfo().gold < count) {
            activity.showGoldDialog(count);
        } else {
            FlowerAccountActivity.exchangeFlower(activity, count);
        }
    }
}
