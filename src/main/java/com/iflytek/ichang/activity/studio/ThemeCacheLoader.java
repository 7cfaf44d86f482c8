/*
 * Reads the cached ThemeInfo into pendingTheme and shows the tip view if it is marked visible.
 * Only then does it update the theme view and request fresh theme data. ThemeInfoResultCallback
 * compares fresh info against this pendingTheme.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.domain.ThemeInfo;
import com.iflytek.ichang.utils.PreferenceUtils;

/**
 * 读取缓存的主题信息
 */
final class ThemeCacheLoader implements Runnable {
    final SelectSongActivity activity;

    ThemeCacheLoader(SelectSongActivity activity) { this.activity = activity; }

    @Override
    public final void run() {
        activity.pendingTheme = PreferenceUtils.getInstance().get(ThemeInfo.class);
        if (activity.pendingTheme != null && activity.pendingTheme.isVisible) {
            activity.tipView.setVisibility(View.VISIBLE);
        }

        SelectSongActivity.updateThemeView(activity);
        SelectSongActivity.loadThemeData(activity);

    }
}
