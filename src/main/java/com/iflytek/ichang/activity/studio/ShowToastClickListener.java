/*
 * Any click shows a toast from a fixed string resource, whichever view was clicked.
 */
package com.iflytek.ichang.activity.studio;

import android.view.View;

import com.iflytek.ichang.utils.ToastUtils;

/**
 * 显示toast监听
 */

final class ShowToastClickListener implements View.OnClickListener {
	final CappellaActivity activity;

	ShowToastClickListener(CappellaActivity a){
		this.activity = a;
	}
	
	public void onClick(View v) {
		ToastUtils.showRes(2131231343);
	}
}
