package com.iflytek.ichang.activity.find;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.UserContactResponse;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.Arrays;

/**
 * One page of matched contacts: body {"total": n, "contacts": [...]}. Page 1 replaces the list,
 * later pages are appended.
 */
final class ListContactsCallback implements UiResultCallback {
    final FriendsListActivity activity;

    ListContactsCallback(FriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        activity.dismissDialog();
        if (response != null && response.result != null && response.result.status == 307) {
            activity.showKickedDialog();
            return;
        }
        if (response == null || response.result == null || !response.result.isSuccess()) {
            ViewUtils.showRequestError();
            FriendsListActivity.access$2900(activity);
            return;
        }
        activity.totalCount = response.result.getBodyInt("total", 0);
        UserContactResponse[] page = response.result.getBody("contacts", UserContactResponse[].class);
        if (activity.page == 1) {
            activity.contacts.clear();
        }
        if (page != null) {
            activity.contacts.addAll(Arrays.asList(page));
        }
        activity.listAdapter.notifyDataSetChanged();
        if (activity.contacts.isEmpty()) {
            FriendsListActivity.access$2800(activity);
        } else {
            activity.stateView.onLoadFinished(activity.contacts.size() < activity.totalCount, activity.page,
                    activity.listAdapter.getCount(), null);
        }
    }
}
