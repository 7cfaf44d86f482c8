package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.activity.user.MyGoldActivity;

/**
 * Button of {@link FlowerAccountActivity}'s not-enough-gold dialog: opens the gold screen to earn more.
 */
final class GoldDialogButtonListener implements View.OnClickListener {

    final FlowerAccountActivity activity;

    GoldDialogButtonListener(FlowerAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.goldDialog.dismiss();
        MyGoldActivity.start(activity);
    }
}
