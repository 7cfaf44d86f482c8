package com.iflytek.ichang.activity.user;

import android.content.DialogInterface;

/**
 * A cancelled works menu deactivates the row that opened it.
 */
final class WorksMenuCancelListener implements DialogInterface.OnCancelListener {
    final AbsWorksListActivity activity;

    WorksMenuCancelListener(AbsWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.pendingItem != null) {
            activity.pendingItem.setActive(false);
            activity.pendingItem = null;
        }
    }
}
