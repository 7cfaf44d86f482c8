/*
 * Posted by PlayerCallback.onRecordingDone to the poster view's queue, this hides the notice
 * poster; if the record icon is showing, it also hides the icon through the panel's root-view
 * click.
 */
package com.iflytek.ichang.views;

import android.view.View;

final class HideNoticeRunnable implements Runnable
{
	final PlayerCallback wrapper;
		HideNoticeRunnable(PlayerCallback wrapper) {
			this.wrapper = wrapper;
		}

		@Override
		public final void run() {
			this.wrapper.panel.posterView.setVisibility(View.GONE);
			if ((Boolean) this.wrapper.panel.recordIcon.getTag()) {
				this.wrapper.panel.onClick(this.wrapper.panel.rootView);
			}
		}
}
