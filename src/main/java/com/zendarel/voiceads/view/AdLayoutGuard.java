/*
 * Back-press hook for an ad layout. The first call sets the layout's backHandled flag, posts a
 * BackPressTask on the UI thread and returns true; every later call returns false.
 */
package com.zendarel.voiceads.view;

import com.zendarel.voiceads.webview.BackHandler;

class AdLayoutGuard implements BackHandler {
	
	final AdLayout layout;
	
	AdLayoutGuard(AdLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean canGoBack() {
		
		// 只处理第一次返回
		if(!layout.backHandled){
			layout.backHandled = true;
			layout.activity.runOnUiThread(new BackPressTask(this));
			
			return true;
		}else {
			return false;
		}
		
	}

}
