package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * Applies one page of the works tab to PersonCenterActivity (the request tag is the refresh flag), then
 * updates the state view and adapter only while that tab is showing.
 */
final class WorksLoadCallback implements UiResultCallback {
    final PersonCenterActivity activity;

    WorksLoadCallback(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        PersonCenterActivity.clearWorksLoading(this.activity);
        if (Boolean.TRUE.equals(apiResponse.reset)) {
            this.activity.worksList.clear();
        }
        if (apiResponse.response.isSuccess()) {
            this.activity.worksPage++;
            List<WorksInfo> list = apiResponse.response.getListBody(WorksInfo.class);
            if (list != null) {
                this.activity.worksList.addAll(list);
            }
        }
        if (this.activity.tabIndex == 1) {
            if (volleyError != null) {
                this.activity.stateView.setState(LoadState.error);
            } else if (this.activity.worksList.size() == 0) {
                this.activity.worksList.add(new HintItemInfo(2130838093, "还没有作品哦~"));
                this.activity.stateView.setState(LoadState.hint, "暂无作品!!");
            } else {
                this.activity.stateView.updatePageState(!apiResponse.response.isNotData(), this.activity.worksPage, this.activity.worksList.size(), null);
            }
            this.activity.worksAdapter.notifyDataSetChanged();
        }
    }
}
