/*
 * Makes the activity's face panel visible again; PublishDynamicScrollListener posts it with a 150
 * ms delay.
 */
package com.iflytek.ichang.activity.user;

final class DelayedRecordRunnable implements Runnable{
	DelayedRecordRunnable(PublishDynamicScrollListener parent) {
		this.parent = parent;
	}

	final PublishDynamicScrollListener parent;

	@Override
	public void run() {
		parent.activity.setFacePanelVisible(true);
	}
}
