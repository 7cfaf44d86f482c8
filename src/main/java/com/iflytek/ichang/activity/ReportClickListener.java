/*
 * Click handler for the report screen. It submits only after a reason type has been chosen and
 * otherwise shows a prompt toast.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtils;

final class ReportClickListener implements android.view.View.OnClickListener {
    final ReportListActivity activity;

    ReportClickListener(ReportListActivity reportlistactivity1) {
        activity = reportlistactivity1;
    }

    @Override
    public final void onClick(View view) {
        // A null reasonType means nothing was chosen, so submit is not called.
        if (activity.reasonType == null) {
            ToastUtils.show("\u8bf7\u9009\u62e9\u4e3e\u62a5\u7c7b\u578b!");
        } else {
            activity.submit();
        }
    }
}
