/*
 * On a successful reply, replaces the contents of the screen's theme list and redraws it through
 * refreshThemeList. A failed or null reply leaves the current list as it is.
 */
package com.iflytek.ichang.activity.studio;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.ImmediateResultCallback;

import java.util.List;

/**
 * 主题列表异步回调
 */
final class ThemeListResultCallback implements ImmediateResultCallback {
    final SelectSongActivity activity;

    ThemeListResultCallback(SelectSongActivity activity) { this.activity = activity; }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse fromJson) {
        if (!fromJson.result.isSuccess()) {
            return;
        }
        List<ThemeInfo> themeList = fromJson.result.getListBody(ThemeInfo.class);
        if (themeList == null) {
            return;
        }

        // Clearing and refilling keeps the same list instance that ThemeInfoClickListener reads
        // index 5 from.
        activity.themeList.clear();
        activity.themeList.addAll(themeList);

        SelectSongActivity.refreshThemeList(activity, activity.themeList);
    }
}
