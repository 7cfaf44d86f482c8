/*
 * Sends message 1 through the KTV search screen's uiHandler, a code that SearchKTVHandlerCallback
 * handles by closing the keyboard.
 */
package com.iflytek.ichang.activity.studio;

/**
 * 键盘的关闭
 *
 */
final class SearchKTVMessageRunnable implements Runnable {

	final SearchKTVSongActivity activity;

	SearchKTVMessageRunnable(SearchKTVSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.uiHandler.sendEmptyMessage(1);
	}
}
