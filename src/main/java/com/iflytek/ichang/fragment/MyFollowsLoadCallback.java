/*
 * Handles the reply to a page request for one of three follow lists and writes the results back
 * into MyFollowsListFragment state. The list is chosen by comparing the fragment's followType with
 * three API URLs. On success it stores the total on page 1, relabels the matching tab on the host
 * MyFollowsListActivity, parses the rows under a key that depends on the list, and merges them
 * into fragment.follows before moving page on. A no-data reply on page 1 clears the rows and sets
 * the tab count to zero. Any other failure only reports an error and may show a toast. Throughout,
 * page == 1 marks a fresh load.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.activity.user.MyFollowsListActivity;
import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.items.FollowUserListItem;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.JsonUtils;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ihou.chang.app.ApiUrls;

import java.util.List;

/**
 * 列表数据加载回调
 */
final class MyFollowsLoadCallback implements UiResultCallback {
    final MyFollowsListFragment fragment;

    MyFollowsLoadCallback(MyFollowsListFragment _fragment) {
        fragment = _fragment;
    }

    @Override
    public final void resultUI(final VolleyError error, final ApiResponse resp) {
        // Only a first-page load calls these refreshList methods, so appended pages leave it
        // alone.
        if (1 == fragment.page) {
            fragment.refreshList.b(true);
            fragment.refreshList.o();
        }

        if (resp.response.isSuccess()) {
            int totalCount = resp.response.getBodyInt("totalCount", 0);
            if (fragment.page == 1) {
                // specialCount takes the server total only on page 1, so later pages cannot
                // overwrite it. This happens for every followType, not just the special list.
                fragment.specialCount = totalCount;
            }
            List<FollowUserListItem.MyUser> userList = null;
            if (ApiUrls.specialFollowUserListApi.equals(fragment.followType)) {
                if (fragment.page == 1) {
                    MyFollowsListActivity activity = (MyFollowsListActivity) fragment.getActivity();
                    // Tab 0 is the special list, tab 1 friends and tab 2 follows. The label puts
                    // the count above the title, so a total of 12 shows as "12\n特别关心".
                    activity.tabViews[0].setText(totalCount + "\n特别关心");
                }
                userList = JsonUtils.parseList(resp.response.getBodyValue("specialFollowUserList"), FollowUserListItem.MyUser.class);
            } else if (ApiUrls.listFriendApi.equals(fragment.followType)) {
                if (fragment.page == 1) {
                    MyFollowsListActivity activity = (MyFollowsListActivity) fragment.getActivity();
                    activity.tabViews[1].setText(totalCount + "\n好友");
                }
                userList = JsonUtils.parseList(resp.response.getBodyValue("friendInfoList"), FollowUserListItem.MyUser.class);
            } else if (ApiUrls.listFollowUserApi.equals(fragment.followType)) {
                if (fragment.page == 1) {
                    MyFollowsListActivity activity = (MyFollowsListActivity) fragment.getActivity();
                    activity.tabViews[2].setText(totalCount + "\n关注");
                }
                userList = JsonUtils.parseList(resp.response.getBodyValue("followUserList"), FollowUserListItem.MyUser.class);
            }
            // A followType matching none of the three URLs leaves userList null, so nothing is
            // merged and only the empty check below can act.
            if (userList != null) {
                if (1 == fragment.page) {
                    // On page 1, User.changeInstance.remove is called with the fragment and the
                    // new rows, and the old rows are cleared before onFollowsLoaded adds the new
                    // ones. A refresh therefore replaces the list instead of appending to it.
                    User.changeInstance.remove(fragment, (List) userList);
                    fragment.follows.clear();
                }
                MyFollowsListFragment.onFollowsLoaded(fragment, userList);
            }
            // Only page 1 can show the empty view here, so an empty later page keeps the rows
            // already loaded.
            if (StringUtils.isEmpty(userList) && fragment.page == 1) {
                fragment.showEmptyView();
            }

            MyFollowsListFragment.notifyLoadSuccess(fragment);
            // page advances only when the reply is not flagged samePage. For example, page 1 with
            // samePage false becomes 2, while with samePage true it stays 1.
            fragment.page = resp.samePage ? fragment.page : ++fragment.page;
        } else if (resp.response.isNotData()) {
            if (fragment.page == 1) {
                if (fragment.follows != null) {
                    fragment.follows.clear();
                }
                if (ApiUrls.specialFollowUserListApi.equals(fragment.followType)) {
                    MyFollowsListActivity activity = (MyFollowsListActivity) fragment.getActivity();
                    activity.tabViews[0].setText(0 + "\n特别关心");
                } else if (ApiUrls.listFriendApi.equals(fragment.followType)) {
                    MyFollowsListActivity activity = (MyFollowsListActivity) fragment.getActivity();
                    activity.tabViews[1].setText(0 + "\n好友");
                } else if (ApiUrls.listFollowUserApi.equals(fragment.followType)) {
                    MyFollowsListActivity activity = (MyFollowsListActivity) fragment.getActivity();
                    activity.tabViews[2].setText(0 + "\n关注");
                }
            }
            // The adapter is notified on every no-data reply so a cleared page 1 redraws at once.
            // The load is then reported as a failure, not an error.
            fragment.adapter.notifyDataSetChanged();
            MyFollowsListFragment.notifyLoadFailure(fragment);
            // Unlike the success path, this empty check looks at the whole list rather than the
            // page number, so a no-data reply after loaded rows shows no empty view.
            if (StringUtils.isEmpty(fragment.follows)) {
                fragment.showEmptyView();
            }
        } else {
            MyFollowsListFragment.notifyLoadError(fragment);
            // Toasts appear only on page 1, with a different message depending on whether the
            // network is available. Errors on later pages only call notifyLoadError.
            if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
                if (1 == fragment.page) {
                    ToastUtils.showToast(2131230940);
                }
            } else if (1 == fragment.page) {
                ToastUtils.showToast(2131230868);
            }
        }

    }
}
