/*
 * Compares fetched theme info with pendingTheme. If nothing is cached or the fetched updateAt is
 * newer, it shows the tip view and caches the info in preferences under the ThemeInfo class name.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;

/**
 * 主题信息的异步回调
 */
final class ThemeInfoResultCallback implements UiResultCallback {
    final SelectSongActivity activity;

    ThemeInfoResultCallback(SelectSongActivity activity) { this.activity = activity; }

    @Override
    public final void resultUI(VolleyError volleyError, ApiResponse fromJson) {
        if (!fromJson.result.isSuccess()) {
            return;
        }
        ThemeInfo info = fromJson.result.getBody(ThemeInfo.class);
        if (info == null) {
            return;
        }

        if (activity.pendingTheme == null) {
            // 显示主题视图
            activity.tipView.setVisibility(View.VISIBLE);
            PreferenceUtils.getInstance().put(ThemeInfo.class.getName(), info);
        } else if (info.updateAt > activity.pendingTheme.updateAt) {
            activity.tipView.setVisibility(View.VISIBLE);

            // 缓存
            PreferenceUtils.getInstance().put(ThemeInfo.class.getName(), info);
        }

        // pendingTheme takes the fetched info even when it is not newer, so later comparisons use
        // it.
        activity.pendingTheme = info;
    }
}
