package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.HintState;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

/**
 * One page of the user's works: the first page replaces the list, later pages are appended after
 * the pending upload states are applied to them.
 */
final class WorksListResponseCallback implements UiResultCallback {
    final WorksListFragment fragment;

    WorksListResponseCallback(WorksListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        fragment.pullList.o();
        if (error == null && response.result.isSuccess()) {
            List<WorksInfo> list = response.result.getListBody(WorksInfo.class);
            if (fragment.page == 1) {
                fragment.works.clear();
            }
            fragment.applyUploadTasks(list);
            fragment.works.addAll(list);
            fragment.page++;
            fragment.adapter.notifyDataSetChanged();
            fragment.loadStateController.onLoadFinished(!list.isEmpty(), fragment.page, fragment.works.size());
            fragment.hintView.setState(fragment.works.isEmpty() ? HintState.NO_WORKS : HintState.GONE);
        } else if (response != null && response.result.isNotData()) {
            if (fragment.page == 1) {
                fragment.works.clear();
                fragment.adapter.notifyDataSetChanged();
            }
            fragment.loadStateController.onLoadFinished(false, fragment.page, fragment.works.size());
            fragment.hintView.setState(fragment.works.isEmpty() ? HintState.NO_WORKS : HintState.GONE);
        } else {
            fragment.loadStateController.setLoadState(LoadState.error);
            if (fragment.works.isEmpty()) {
                fragment.hintView.setState(HintState.NO_NETWORK);
            }
        }
    }
}
