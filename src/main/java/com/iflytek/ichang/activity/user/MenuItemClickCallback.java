package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * Menu of a song / TV MV work: with isToReview the items are "设为彩铃", "编辑播放背景", "删除",
 * otherwise "编辑播放背景", "删除".
 */
final class MenuItemClickCallback extends WorksItemClickListener {
    final boolean isToReview;
    final WorksInfo work;

    MenuItemClickCallback(AbsWorksListActivity activity, boolean isToReview, WorksInfo work) {
        super(activity);
        this.isToReview = isToReview;
        this.work = work;
    }

    @Override
    public void onClickItem(View view, int which, Object data) {
        super.onClickItem(view, which, data);
        int item = isToReview ? which : which + 1;
        if (item == 0) {
            activity.setRingtone(work);
        } else if (item == 1) {
            activity.editWorksCover(work);
        } else if (item == 2) {
            activity.showDeleteConfirm(work);
        }
    }
}
