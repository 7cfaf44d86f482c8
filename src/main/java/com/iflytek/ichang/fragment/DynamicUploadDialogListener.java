/*
 * Dialog button listener that deletes an upload task when button 1 is pressed. The dialog tag must
 * be the task's String key.
 */
package com.iflytek.ichang.fragment;

import android.app.Dialog;

import com.iflytek.ichang.views.dialog.DialogButtonListener;

/**
 * 删除上传任务回调
 */
final class DynamicUploadDialogListener implements DialogButtonListener {
	final DynamicFragment fragment;
    DynamicUploadDialogListener(final DynamicFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onButtonClicked(final Dialog dialog, final int which, final Object tag) {
		// 开始删除
		if (1 == which && fragment.controller != null) {
			fragment.controller.deleteUploadTaskItem((String) tag);
		}
	}
	
	@Override
	public final void onCancelDialog(final Dialog dialog, final Object tag) {
		
	}
}
