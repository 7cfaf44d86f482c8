/*
 * Applies one page of the song list response to the fragment. On success, page 1 replaces the
 * items, and the page number advances unless the response is the last page. The list is then
 * trimmed to ten songs, copied into historyItems, and given a menu item with a click listener
 * before the loader is marked complete. A no-data reply sets the page to -1 and passes the state
 * to the loader, and any other failure shows a network error. Every path ends by notifying the
 * adapter.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.MenuItemData;
import com.iflytek.ichang.utils.NetworkUtils;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class SelectSongChildFragmentLoadCallback implements ImmediateResultCallback {
    final SelectSongChildFragment fragment;

    SelectSongChildFragmentLoadCallback(SelectSongChildFragment selectsongchildfragment) {

        fragment = selectsongchildfragment;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        // The pull-to-refresh indicator stops whatever the outcome.
        fragment.pullToRefreshList.onRefreshComplete();
        // A no-data reply on page 1 empties the list so that stale rows do not remain.
        if (apiResponse.result.isNotData() && fragment.page == 1) {
            fragment.items.clear();
            fragment.position = 0;
        }
        if (apiResponse.result.isSuccess()) {
            List list = apiResponse.result.getListBody(SelectSongChildFragment$MySong.class);
            fragment.historyItems.clear();
            if (fragment.page == 1) {
                fragment.items.clear();
                fragment.position = 0;
            }
            if (list != null) {
                // position records the size of the fetched page, not the running total.
                fragment.position = list.size();
                fragment.items.addAll(list);
            }
            if (!apiResponse.isLastPage) {
                fragment.page = 1 + fragment.page;
            }
            // Example: 13 items give i = 12. Indexes 12, 11 and 10 are removed, leaving ten items
            // before the menu item is added.
            int i = -1 + fragment.items.size();

            // Keep at most ten entries, then append the "view all" item
            do {
                if (i <= 9) {
                    // historyItems is filled before the menu item is appended, so this call copies
                    // the songs without the new menu item.
                    fragment.historyItems.addAll(fragment.items);
                    MenuItemData menuitemdata = new MenuItemData();
                    menuitemdata.text = "\u67E5\u770B\u5168\u90E8";
                    menuitemdata.clickListener = fragment.createRecommendClickListener();
                    fragment.items.add(menuitemdata);
                    fragment.loader.setState(LoadState.complete);
                    fragment.refreshItems(true);
                    break;
                }
                fragment.items.remove(i);
                i--;
            } while (true);
        } else if (apiResponse.result.isNotData()) {
            SelectSongChildFragment selectsongchildfragment = fragment;
            boolean flag;
            if (!apiResponse.result.isNotData()) {
                flag = true;
            } else {
                flag = false;
            }
            selectsongchildfragment.page = -1;
            fragment.loader.setPageState(20, flag, fragment.page, fragment.items.size(), null);
        } else {
            NetworkUtils.getInstance(fragment.getHostContext()).showNetworkError();
            fragment.loader.setState(LoadState.error);
        }
        fragment.adapter.notifyDataSetChanged();

    }
}
