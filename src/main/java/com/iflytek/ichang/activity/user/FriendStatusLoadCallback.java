/*
 * Handles the reply to a follow-relation query. It clears the activity's relation-checking state.
 * On success it takes the friend status of the first relation returned, then updates the name
 * label and the gender icon to match that status.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.FriendRelation;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.List;

final class FriendStatusLoadCallback implements UiResultCallback {
    final PersonCenterActivity activity;

    FriendStatusLoadCallback(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        // The checking state is cleared before the success test, so a failed request also clears
        // it.
        PersonCenterActivity.clearRelationChecking(this.activity);
        if (apiResponse.response.isSuccess()) {
            List<FriendRelation> list = apiResponse.response.getListBody(FriendRelation.class);
            if (StringUtils.isNotEmpty(list)) {
                // Only the first relation is read. An empty or null list keeps the previous
                // followStatus.
                this.activity.followStatus = ((FriendRelation) list.get(0)).friendStatus;
            }
            // When the list is empty, an earlier followStatus is shown again. The UI is touched
            // only if some status exists.
            if (this.activity.followStatus != null) {
                ViewUtils.showFriendStatus(this.activity.followStatus, this.activity.nameText);
                this.activity.setGenderIcon(this.activity.followStatus);
            }
        }
    }
}
