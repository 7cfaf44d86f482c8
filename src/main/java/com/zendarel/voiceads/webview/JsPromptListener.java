/*
 * Callback pair passing on a JavaScript prompt with its JsPromptResult, and load progress as an
 * int.
 */
package com.zendarel.voiceads.webview;

import android.webkit.JsPromptResult;

public abstract interface JsPromptListener
{
	public abstract boolean onJsPrompt(String paramString1, String paramString2, String paramString3, JsPromptResult paramJsPromptResult);

	public abstract void onProgressChanged(int paramInt);
}
