/*
 * Handles a page of the user's dynamics. It clears the loading flag, optionally resets the list,
 * and on success appends the entries, moves the page counter forward and shows the total count.
 * The state view and adapter are only updated while tab 0 is showing.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.domain.PublicDynamicInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class PersonDynamicLoadCallback implements UiResultCallback {
    final PersonCenterActivity activity;

    PersonDynamicLoadCallback(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        int i;

        // The loading flag is cleared before any other step, so a failed reply also ends the
        // loading state.
        PersonCenterActivity.clearDynamicLoading(this.activity);
        // apiResponse.reset is cast to Boolean, so a reset request empties the list before new
        // entries are added. If the request then fails, the list stays empty.
        if ((Boolean) apiResponse.reset) {
            this.activity.dynamicList.clear();
        }
        if (apiResponse.response.isSuccess()) {
            // The page counter moves forward on every successful reply, including one with no
            // entries.
            this.activity.dynamicPage = this.activity.dynamicPage + 1;
            List<PublicDynamicInfo> list = apiResponse.response.getListBody(PublicDynamicInfo.class);
            // The total count is read from the first entry of the page. An empty page leaves the
            // shown count as it was.
            if (list != null && !list.isEmpty()) {
                this.activity.dynamicList.addAll(list);
                PublicDynamicInfo publicDynamicInfo = list.get(0);
                this.activity.titleView.setDynamicCount(publicDynamicInfo.totalCount);
            }
        }
        if (this.activity.tabIndex == 0) {
            if (volleyError != null) {
                this.activity.stateView.setState(LoadState.error);
            } else if (this.activity.dynamicList.size() == 0) {
                // An empty list gets one HintItemInfo placeholder with a message chosen by isSelf.
                // PersonCenterTabListener removes that placeholder on the next switch to this tab.
                this.activity.dynamicList.add(new HintItemInfo(2130838093, this.activity.isSelf ? "很遗憾，你什么都没留下~" : "这个人很聪明，什么也没有留下~"));
                this.activity.stateView.setState(LoadState.hint, "暂无动态!!");
            } else {
                // updatePageState receives true when the reply is not flagged as having no data,
                // together with the page counter and the list size.
                i = apiResponse.response.isNotData() ? 1 : 0;
                this.activity.stateView.updatePageState(i == 0,this.activity.dynamicPage, this.activity.dynamicList.size(), null);
            }
            this.activity.dynamicAdapter.notifyDataSetChanged();
        }
    }
}
