/*
 * When posted, stops the lyrics view of the activity reached through the held player listener.
 */
package com.iflytek.ichang.activity.studio;

final class DelayedStopRunnable implements Runnable {
	final RecordPlayerListener listener;

	DelayedStopRunnable(RecordPlayerListener l){
		this.listener = l;
	}
	
	public final void run() {
		this.listener.activity.lyricsView.stop();
	}
}
