package com.iflytek.ichang.activity.user;

import android.view.View;

/**
 * Title "编辑" / "取消": switches the works list in or out of multi-select edit mode.
 */
final class EditButtonClickListener implements View.OnClickListener {
    final MyWorksListActivity activity;

    EditButtonClickListener(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMode(true);
    }
}
