package com.iflytek.ichang.activity.studio;

import android.content.DialogInterface;

/**
 * Forgets {@link FlowerAccountActivity}'s flowerDialog once it is dismissed, so the next request builds a new one.
 */
final class FlowerDialogDismissListener implements DialogInterface.OnDismissListener {

    final FlowerAccountActivity activity;

    FlowerDialogDismissListener(FlowerAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.flowerDialog = null;
    }
}
