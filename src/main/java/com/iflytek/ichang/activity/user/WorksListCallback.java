package com.iflytek.ichang.activity.user;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * One page of the user's works (the request extra is the refresh flag): a refresh replaces the list,
 * finished uploads are matched, and the hint view and edit button follow the result.
 */
final class WorksListCallback implements UiResultCallback {
    final MyWorksListActivity activity;

    WorksListCallback(MyWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void resultUI(VolleyError error, ApiResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        activity.pullToRefreshList.o();
        boolean refresh = Boolean.TRUE.equals(response.extra);
        if (response.result.isSuccess() || response.result.isNotData()) {
            List<WorksInfo> list = response.result.isSuccess() ? response.result.getListBody(WorksInfo.class) : null;
            if (refresh) {
                activity.works.clear();
            }
            boolean more = list != null && !list.isEmpty();
            if (more) {
                MyWorksListActivity.syncUploadTasks(activity, list);
                activity.works.addAll(list);
                activity.page++;
            }
            activity.pageLoader.updatePageState(more, activity.page, activity.works.size(), null);
            if (activity.works.isEmpty()) {
                activity.hintView.setHintState(HintState.NO_WORKS);
                activity.hintView.setVisibility(View.VISIBLE);
                activity.rightButton.setVisibility(View.GONE);
            } else {
                activity.hintView.setVisibility(View.GONE);
                activity.rightButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.pageLoader.setState(LoadState.error);
            if (activity.works.isEmpty()) {
                activity.hintView.setHintState(HintState.NO_NETWORK);
                activity.hintView.setVisibility(View.VISIBLE);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
