/*
 * Last step of a chorus list refresh, building the rows from the three responses gathered by the
 * chain. Rows are added in order: a song header, then a best-chorus bar with ranked works, then a
 * new-joins bar with the first page, or a hint row when the first page reports no data. The footer
 * and adapter are updated last.
 */
package com.iflytek.ichang.activity.album;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;
import com.iflytek.ichang.items.ChorusSongWrapper;
import com.iflytek.ichang.items.ColorBarItemData;
import com.iflytek.ichang.items.RankedWorksInfo;
import com.iflytek.ichang.items.JoinedChorusWorksInfo;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ihou.chang.R;

import java.util.List;

/**
 * 最佳合唱作品列表获取完成后回调
 */
 final class ChorusSongsCallback implements ImmediateResultCallback {
    ChorusSongsCallback(ChorusBestCallback chorusbestcallback, ApiResponse apiResponse) {
        parent = chorusbestcallback;
        response = apiResponse;
    }

    final ChorusBestCallback parent;
    final ApiResponse response;

    /**
     * response holds the song details, parent.response the first-page list, and apiResponse the
     * best list.
     */
    @Override
    public final void resultUI(VolleyError volleyerror, ApiResponse apiResponse) {
        parent.parent.activity.listView.onRefreshComplete();
        // The header is always added: the activity's own song stands in when the detail body is
        // null.
        Song detail = parent.parent.activity.song;
        Song song = response.result.getBody(Song.class);
        if (song != null)
            detail = song;
        ChorusSongWrapper chorussongwrapper = new ChorusSongWrapper();
        chorussongwrapper.isDeleted = parent.parent.activity.songDeleted;
        chorussongwrapper.song = detail;
        parent.parent.activity.items.add(chorussongwrapper);
        // Best works appear only when both this request and the first-page request succeeded; an
        // error here still leaves the header and the first page.
        if (volleyerror == null && apiResponse.result.isSuccess() && parent.response.result.isSuccess()) {
            List bestList = apiResponse.result.getListBody(RankedWorksInfo.class);
            if (StringUtils.isNotEmpty(bestList)) {
                ColorBarItemData bestBar = new ColorBarItemData();
                bestBar.title = "\u6700\u4f73\u5408\u5531";
                bestBar.color = parent.parent.activity.getResources().getColor(R.color.orange_text);
                parent.parent.activity.items.add(bestBar);
                int size = bestList.size();
                // Ranks follow server order from 1, so three works get 1, 2 and 3.
                for (int i = 0; i < size; i++)
                    ((RankedWorksInfo)bestList.get(i)).rank = i + 1;

                parent.parent.activity.items.addAll(bestList);
            }
        }
        // page advances only when the first page succeeded; the hint row is added only on failure
        // that reports no data.
        if (parent.response.result.isSuccess()) {
            ++parent.parent.activity.page;
            List newList = parent.response.result.getListBody(JoinedChorusWorksInfo.class);
            if (StringUtils.isNotEmpty(newList)) {
                ColorBarItemData newBar = new ColorBarItemData();
                newBar.title = "\u65b0\u52a0\u5165\u5408\u5531";
                newBar.color = parent.parent.activity.getResources().getColor(R.color.orange_text);
                parent.parent.activity.items.add(newBar);
                parent.parent.activity.items.addAll(newList);
            }
        } else
        if (parent.response.result.isNotData())
            parent.parent.activity.items.add(new HintItemInfo(2130838093, parent.parent.activity.getString(2131231510), android.R.color.transparent));
        // As in ChorusListCallback, the first argument is true when the first page has data.
        parent.parent.activity.loadMoreFooter.onLoadFinished(parent.response.result.isNotData() ^ true, parent.parent.activity.page, parent.parent.activity.items.size(), null);
        parent.parent.activity.adapter.notifyDataSetChanged();
    }
}
