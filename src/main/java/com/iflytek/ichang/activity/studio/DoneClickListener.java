package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

/**
 * "Done" of {@link CappellaActivity}: while recording, asks to finish the take (CappellaFinishDialogListener stops
 * it and opens tuning).
 */
final class DoneClickListener implements View.OnClickListener {

    final CappellaActivity activity;

    DoneClickListener(CappellaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.recorder == null || !"完成".equals(activity.recordButton.getText().toString())) {
            ToastUtils.showToast("还没有开始录制哦");
            return;
        }
        DialogUtils.showDialog(null, "确认要完成录制吗？", new String[]{"取消", "确定"},
                new CappellaFinishDialogListener(this), true, true, null);
    }
}
