/*
 * Close button handler that finishes the MiGu music code screen without setting a result.
 */
package com.iflytek.ichang.activity;

import android.view.View;

class MiGuCloseListener implements View.OnClickListener {
	final MiGuMusicCodeActivity activity;
	
	MiGuCloseListener(MiGuMusicCodeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
