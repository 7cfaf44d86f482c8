package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.ichang.domain.WorksInfo;

/**
 * Edit bar "select all": selects every listed work, or clears the selection when all are selected.
 */
final class SelectAllClickListener implements View.OnClickListener {
    final MyWorksListActivity activity;

    SelectAllClickListener(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean selectAll = activity.selectedWorks2.size() < activity.works.size();
        activity.selectedWorks2.clear();
        for (WorksInfo work : activity.works) {
            if (selectAll) {
                activity.selectedWorks2.put(work.uuid, work);
            }
            work.isChoose = selectAll;
        }
        activity.onItemStateChanged(activity.selectedWorks2.size(), activity.works.size());
        activity.adapter.notifyDataSetChanged();
    }
}
