package com.iflytek.ichang.activity.studio;

import android.view.View;

/**
 * Close icon of {@link FlowerAccountActivity}'s flowerDialog.
 */
final class FlowerDialogCloseListener implements View.OnClickListener {

    final FlowerAccountActivity activity;

    FlowerDialogCloseListener(FlowerAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.flowerDialog.dismiss();
    }
}
