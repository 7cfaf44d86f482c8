package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ActivityInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;

import java.util.List;

/**
 * One page of activities: the first page replaces the list, later pages are appended; a page
 * shorter than 10 ends the list. Replies for a mode no longer shown are dropped.
 */
final class ActivityRequestCallback implements UiResultCallback {
    final ActivityListFragment fragment;

    ActivityRequestCallback(ActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        fragment.refreshList.o();
        if (response != null && response.extra != null && !response.extra.equals(fragment.mode)) {
            return;
        }
        if (error == null && response != null && response.result.isSuccess()) {
            List<ActivityInfo> list = response.result.getListBody(ActivityInfo.class);
            if (fragment.page == 1) {
                ActivityListFragment.setActivities(fragment, list);
            } else {
                ActivityListFragment.appendActivities(fragment, list);
            }
            fragment.page++;
            if (fragment.activities.isEmpty()) {
                ActivityListFragment.showEmptyState(fragment);
            }
            if (list.size() >= 10) {
                ActivityListFragment.finishLoad(fragment);
            } else {
                ActivityListFragment.finishLoadEmpty(fragment);
            }
        } else if (response != null && response.result.isNotData()) {
            if (fragment.page == 1) {
                ActivityListFragment.clearActivities(fragment);
                ActivityListFragment.showEmptyState(fragment);
            }
            ActivityListFragment.finishLoadEmpty(fragment);
        } else {
            if (fragment.activities.isEmpty()) {
                ActivityListFragment.showErrorState(fragment);
            }
            ActivityListFragment.showLoadError(fragment);
        }
    }
}
