/*
 * Handles the result of a user list request for SelectUserListFragment. On success it merges the
 * page into owner.users, marks selected users through applySelection, and advances page. Otherwise
 * it picks the no-data, network-error or general error view. On page 1 a failure replaces the
 * list, while on later pages the loaded list stays visible.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class SelectUserResponseListener implements UiResultCallback {
    final SelectUserListFragment owner;

    SelectUserResponseListener(SelectUserListFragment selectUserListFragment) {
        this.owner = selectUserListFragment;
    }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse apiResponse) {
        this.owner.listView.o();
        if (apiResponse.body.isSuccess()) {
            if (1 == this.owner.page) {
                this.owner.users.clear();
            }
            List listBody = apiResponse.body.getListBody(User.class);
            // Selection marks are applied before the users join the list, so the adapter never
            // draws a page without them.
            this.owner.applySelection(listBody);
            this.owner.users.addAll(listBody);
            this.owner.adapter.notifyDataSetChanged();
            // The page number passed is the one just loaded, because the increment comes after.
            this.owner.loadStateController.onPageLoaded(true, this.owner.page, this.owner.users.size(), null);
            this.owner.page++;
        } else if (apiResponse.body.isNotData()) {
            this.owner.loadStateController.onPageLoaded(false, this.owner.page, this.owner.users.size(), null);
            if (1 == this.owner.page) {
                this.owner.showEmptyNoData();
            } else {
                this.owner.showListView();
            }
        } else if (!NetworkUtils.isNetworkAvailable(this.owner.getHostActivity().getApplicationContext())) {
            ToastUtils.show(2131230940);
            this.owner.loadStateController.setState(LoadState.error);
            if (1 == this.owner.page) {
                this.owner.showNetworkError();
            } else {
                this.owner.showListView();
            }
        } else if (volleyError != null) {
            this.owner.loadStateController.setState(LoadState.error);
            this.owner.showListView();
        } else {
            ToastUtils.show(2131230868);
            this.owner.loadStateController.setState(LoadState.error);
            if (1 == this.owner.page) {
                this.owner.showEmptyNoData();
            } else {
                this.owner.showListView();
            }
        }
    }
}
