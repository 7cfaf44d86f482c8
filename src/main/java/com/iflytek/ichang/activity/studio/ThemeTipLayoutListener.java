/*
 * Places the all-themes tip dialog against the theme list view on each global layout pass. The
 * first pass creates and shows a ConfirmDialog at the view's window location and stores false
 * under "select_song_all_theme_tip". Later passes move the dialog while it is showing. The first
 * pass after it closes unregisters this listener.
 */
package com.iflytek.ichang.activity.studio;

import android.view.ViewTreeObserver;

import com.iflytek.ichang.utils.PreferenceUtils;
import com.iflytek.ichang.views.dialog.ConfirmDialog;

/**
 * 显示全部主题提示
 *
 */
final class ThemeTipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SelectSongActivity activity;

	ThemeTipLayoutListener(SelectSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGlobalLayout() {
		int[] location = new int[2];
		activity.themeListView.getLocationInWindow(location);
		if (activity.themeTipDialog == null) {// 第一次显示
			activity.themeTipDialog = new ConfirmDialog(activity, location);
			activity.themeTipDialog.show();
			PreferenceUtils.getInstance().putBoolean("select_song_all_theme_tip", false);
		} else {
			if (activity.themeTipDialog.isShowing()) {
				activity.themeTipDialog.updateLocation(location);
			} else {
				activity.themeListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}
}
