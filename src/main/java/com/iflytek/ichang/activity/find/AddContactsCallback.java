package com.iflytek.ichang.activity.find;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ViewUtils;

/** The contacts were sent: the matched list of that contact type is loaded from page 1. */
final class AddContactsCallback implements UiResultCallback {
    final FriendsListActivity activity;
    final String key;

    AddContactsCallback(FriendsListActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (response != null && response.result != null && response.result.status == 307) {
            activity.dismissDialog();
            activity.showKickedDialog();
        } else if (response != null && response.result != null && response.result.isSuccess()) {
            activity.loadContacts(key, 1);
        } else {
            activity.dismissDialog();
            ViewUtils.showRequestError();
            FriendsListActivity.access$2800(activity);
        }
    }
}
