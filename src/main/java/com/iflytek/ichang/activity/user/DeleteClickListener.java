package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * Edit bar "删除": asks to confirm deleting the selected works.
 */
final class DeleteClickListener implements View.OnClickListener {
    final MyWorksListActivity activity;

    DeleteClickListener(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedWorks2.isEmpty()) {
            ToastUtils.show("请先选择需要删除的作品!");
        } else {
            activity.showBatchDeleteConfirm(activity.selectedWorks2);
        }
    }
}
