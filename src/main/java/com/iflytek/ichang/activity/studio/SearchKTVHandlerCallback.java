/*
 * Handles message 1 for the KTV search screen by closing the keyboard and returns true; any other
 * code returns false, which leaves the message to the Handler's own handleMessage.
 */
package com.iflytek.ichang.activity.studio;

import android.os.Handler;
import android.os.Message;

/**
 * handler页面的消息
 *
 */
final class SearchKTVHandlerCallback implements Handler.Callback {
	final SearchKTVSongActivity activity;

	SearchKTVHandlerCallback(SearchKTVSongActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 关闭键盘
			activity.closeKeyboard();
			return true;
		}
		return false;
	}
}
