/*
 * Failure callback receiving a string and an int code.
 */
package com.zendarel.voiceads.webview;

public abstract interface ErrorListener
{
	public abstract void onFailure(String paramString, int paramInt);
}
