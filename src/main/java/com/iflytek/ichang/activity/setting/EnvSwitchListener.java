package com.iflytek.ichang.activity.setting;

import android.content.DialogInterface;

/** Debug builds only: picks a server environment (mode ids start at 1); the app wipes its data and restarts. */
final class EnvSwitchListener implements DialogInterface.OnClickListener {
    final AboutUsActivity activity;

    EnvSwitchListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AboutUsActivity.clearCache(activity, which + 1);
    }
}
