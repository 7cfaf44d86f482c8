package com.iflytek.ichang.activity.main;

import com.iflytek.ichang.service.AppTask;

/** Launch task: loads the unread message counts and shows them on the tab badges. */
final class UnreadCountTask extends AppTask {
    final HomeActivity activity;

    UnreadCountTask(HomeActivity activity) {
        super(106, false);
        this.activity = activity;
    }

    @Override
    protected final void execute() {
        activity.imListener.dataChange(0, null);
        finish();
    }
}
