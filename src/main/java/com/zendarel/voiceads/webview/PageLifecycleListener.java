/*
 * Two notifications, one for a page being hidden and one for it being shown.
 */
package com.zendarel.voiceads.webview;

public abstract interface PageLifecycleListener
{
	public abstract void onPageHidden();

	public abstract void onPageShown();
}
