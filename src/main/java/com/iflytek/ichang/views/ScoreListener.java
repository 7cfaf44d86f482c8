/*
 * Sends each sentence score to PanelHandler as message 2 and adds it to the panel's totals.
 */
package com.iflytek.ichang.views;

import android.os.Message;

import com.iflytek.ichang.recording.PlaybackCallback;

/**
 * 评分回调接口
 * 
 */
final class ScoreListener implements PlaybackCallback
{
	final MvRecordPanel panel;
		ScoreListener(MvRecordPanel panel) {
			this.panel = panel;
		}

		@Override
		public final void onScore(float score) {
			final Message msg = Message.obtain();
			msg.what = 2;
			// Both conversions truncate: a score of 7.6 sends arg1 7, and with scoreSum at 10 it
			// leaves scoreSum at 17.
			msg.arg1 = (int) score;
			this.panel.scoreSum += score;
			this.panel.scoreCount += 1;
			this.panel.handler.sendMessage(msg);
		}
}
