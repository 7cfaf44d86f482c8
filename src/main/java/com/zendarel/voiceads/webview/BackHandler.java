/*
 * Single query asking an implementer whether it can go back.
 */
package com.zendarel.voiceads.webview;

public abstract interface BackHandler
{
	public abstract boolean canGoBack();
}
