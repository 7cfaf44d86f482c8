/*
 * Handles the option menu for a chorus work. After the base handling it logs an analytics event,
 * then opens the chorus list, edits the cover or asks to confirm deletion, depending on the chosen
 * position.
 */
package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.WorksInfo;

/**
 * 合唱作品的点击事件处理
 */
final class WorksItemClickHandler extends WorksItemClickListener {

    /**
     * Keeps the activity typed as AbsWorksListActivity for the calls below.
     */
    final AbsWorksListActivity activity2;
    final WorksInfo work;

    WorksItemClickHandler(AbsWorksListActivity activity, WorksInfo work) {
        super(activity);
        this.activity2 = activity;
        this.work = work;
    }

    @Override
    public void onClickItem(View v, int position, Object tag) {
        // The base handling runs first for every position.
        super.onClickItem(v, position, tag);

        switch (position) {
            case 0:  //合唱情况
                Analytics.logEvent("JRBY_012");
                ChorusListActivity.start(activity2, work);
                break;
            case 1:  //修改封面
                Analytics.logEvent("JRBY_013");
                activity2.editWorksCover(work);
                break;
            case 2: //删除
                Analytics.logEvent("JRBY_014");
                activity2.showConfirmDialog(work, "确认删除发起的合唱作品？", "删除后其他用户将无法加入你的合唱");
                break;
            // Other positions do nothing beyond the base call.
            default:
        }
    }
}
