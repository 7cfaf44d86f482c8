/*
 * Handles a page of users for a tag on the UI thread. It appends the users to the activity's list,
 * advances the page counter and tells the page loader whether more pages remain. A failure shows
 * an error state, unless the server reported no data.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class PersonsOfTagListCallback implements ImmediateResultCallback {
    final PersonsOfTagActivity activity;

    PersonsOfTagListCallback(PersonsOfTagActivity personsOfTagActivity) {
        activity = personsOfTagActivity;
    }

    @Override
    public final void resultUI(VolleyError error, ApiResponse response) {
        if (response.succeeded()) {
            // The page counter advances on every success, even when the list comes back null.
            activity.page = 1 + activity.page;
            List list = response.body.getListBody(User.class);
            if (list != null) {
                activity.users.addAll(list);
            }
            activity.adapter.notifyDataSetChanged();
            // More pages are reported as available unless the body carries the no-data flag.
            activity.pageLoader.onLoadComplete(!response.body.isNotData(), activity.page, activity.users.size(), null);
        } else {
            // A failed reply carrying the no-data flag ends loading normally with "no more",
            // instead of showing the error state.
            if (response.body.isNotData()) {
                activity.pageLoader.onLoadComplete(!response.body.isNotData(), activity.page, activity.users.size(), null);
                return;
            }
            activity.pageLoader.setLoadState(LoadState.error);
        }
    }
}
