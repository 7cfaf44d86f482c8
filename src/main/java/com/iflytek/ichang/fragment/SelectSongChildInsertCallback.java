/*
 * Rebuilds the recommendation block at the end of the fragment's item list from a recommendation
 * response. The previous recommendation rows are removed from items first. On success, the header
 * item, the returned songs and a new menu item wired to SelectSongChildMoreClickListener are
 * appended as one group. On a no-data reply, the header and a login hint are appended instead.
 * recommendItems tracks exactly what was appended, so the next call can remove those rows.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.items.CommentItemData;
import com.iflytek.ichang.items.LoginHintInfo;
import com.iflytek.ichang.items.MenuItemData;
import com.iflytek.ichang.views.LoadState;

import java.util.List;

final class SelectSongChildInsertCallback implements UiResultCallback {
    final SelectSongChildFragment fragment;
    final CommentItemData item;
    final boolean refresh;

    SelectSongChildInsertCallback(SelectSongChildFragment selectsongchildfragment, CommentItemData headerItem, boolean flag) {

        fragment = selectsongchildfragment;
        item = headerItem;
        refresh = flag;
    }

    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        // This must run before clear(), because removeAll needs the old recommendation rows to
        // find them in items.
        fragment.items.removeAll(fragment.recommendItems);
        fragment.recommendItems.clear();
        fragment.adapter.notifyDataSetChanged();
        if (apiResponse.result.isSuccess()) {
            List list = apiResponse.result.getListBody(SelectSongChildFragment$MySong.class);
            fragment.recommendItems.add(item);
            fragment.recommendItems.addAll(list);
            fragment.mySong = new MenuItemData();
            fragment.mySong.text = "\u6362\u4E00\u6279";
            fragment.mySong.showIcon = false;
            fragment.mySong.showBadge = true;
            fragment.mySong.clickListener = new SelectSongChildMoreClickListener(fragment);
            fragment.recommendItems.add(fragment.mySong);
            fragment.items.addAll(fragment.recommendItems);
            fragment.adapter.notifyDataSetChanged();
            // The list scrolls to its end only on a non-refresh call, and only when items exceed
            // the history rows by more than four. Example: with 10 history rows, 15 items scrolls
            // and 14 does not.
            if (!refresh && 4 + fragment.historyItems.size() < fragment.items.size()) {
                fragment.listView.setSelection(fragment.items.size());
            }
            fragment.loader.setState(LoadState.hint);
        } else {
            if (apiResponse.result.isNotData()) {
                LoginHintInfo loginhintinfo = new LoginHintInfo();
                loginhintinfo.hintText = "\u6F14\u5531\u66F4\u591A\u6B4C\u66F2\u6211\u4EEC\u63A8\u8350\u624D\u66F4\u52A0\u51C6\u786E\u54E6~";
                fragment.recommendItems.add(item);
                fragment.recommendItems.add(loginhintinfo);
                fragment.items.addAll(fragment.recommendItems);
                fragment.adapter.notifyDataSetChanged();
            } else if (volleyerror != null) {
                fragment.loader.setState(LoadState.error, "\u52A0\u8F7D\u5931\u8D25,\u8BF7\u7A0D\u540E\u91CD\u8BD5...");
                return;
            }
            fragment.loader.setState(LoadState.hint);
        }
    }
}
