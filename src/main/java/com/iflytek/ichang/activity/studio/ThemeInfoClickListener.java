/*
 * Logs analytics event G0014 and opens the theme at index 5 of themeList through openThemeInfo.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.ThemeInfo;

/**
 * 第六个主题点击
 */
final class ThemeInfoClickListener implements View.OnClickListener {
    final SelectSongActivity activity;

    ThemeInfoClickListener(SelectSongActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View view) {
        // The size check keeps get(5) in range; with five or fewer themes the click does nothing.
        if (activity.themeList.size() > 5) {
            Analytics.onEvent("G0014");
            SelectSongActivity.openThemeInfo(activity, (ThemeInfo) activity.themeList.get(5));
        }
    }
}
