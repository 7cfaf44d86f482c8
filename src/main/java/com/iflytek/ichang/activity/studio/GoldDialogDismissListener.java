package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

/**
 * Forgets {@link FlowerAccountActivity}'s goldDialog once it is dismissed, so the next request builds a new one.
 */
final class GoldDialogDismissListener implements DialogInterface.OnDismissListener {

    final FlowerAccountActivity activity;

    GoldDialogDismissListener(FlowerAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.goldDialog = null;
    }
}
