package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Close icon of {@link FlowerAccountActivity}'s goldDialog.
 */
final class GoldDialogCloseListener implements View.OnClickListener {

    final FlowerAccountActivity activity;

    GoldDialogCloseListener(FlowerAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.goldDialog.dismiss();
    }
}
