/*
 * JavaScript prompt listener for the ad web view. It returns false for every prompt and does
 * nothing when progress changes.
 */
package com.zendarel.voiceads.view;

import android.webkit.JsPromptResult;

import com.zendarel.voiceads.webview.JsPromptListener;

class JsPromptCallback implements JsPromptListener {
	
	final AdView adView;
	
	JsPromptCallback(AdView adView){
		this.adView = adView;
	}

	@Override
	public boolean onJsPrompt(String url, String message, String defaultValue, JsPromptResult result) {

		return false;
	}

	@Override
	public void onProgressChanged(int progress) {

	}

}
