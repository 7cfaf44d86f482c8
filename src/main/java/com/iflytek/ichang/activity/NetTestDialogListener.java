/*
 * Button listener for the network test confirmation dialog. Button 1 starts the test through
 * activity.startTest(); other buttons and cancelling the dialog do nothing.
 */
package com.iflytek.ichang.activity;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * 测试对话框的确认,取消按钮
 * 
 */
class NetTestDialogListener implements DialogButtonListener {

	final NetTestActivity activity;
	
	NetTestDialogListener(NetTestActivity activity){
		this.activity = activity;
	}
	@Override
	public void onButtonClicked(Dialog dlg, int which, Object data) {
		if (which == 1) { //确认
			activity.startTest();
		} 
	}

	@Override
	public void onCancelDialog(Dialog dlg, Object data) {
	}
}
