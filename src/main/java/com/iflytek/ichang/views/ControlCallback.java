/*
 * Receives the tab, like and share clicks that PersonCenterClickListener forwards from
 * PersonCenterTitle.
 */
package com.iflytek.ichang.views;

public abstract interface ControlCallback
{
	public abstract void onReset();
	public abstract void onSingTab();
	public abstract void onRecordTab();
	public abstract void onLike();
	public abstract void onShare();
}
