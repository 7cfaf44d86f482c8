/*
 * Handles a recording error passed to PlayerCallback.onError and run later on the panel's handler.
 * Codes 0 and 2 toast a song resource error and close the activity. Code 1 raises a settings
 * dialog, and any other code toasts a recording failure and closes the activity.
 */
package com.iflytek.ichang.views;

import android.app.Activity;

import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class ErrorRunnable  implements Runnable{
		final int code;
		final PlayerCallback wrapper;
		
		ErrorRunnable(PlayerCallback wrapper,int code){
			this.wrapper=wrapper;
			this.code=code;
		}
		
		@Override
		public void run() {
			if (code == 2) {
				ToastUtils.show(wrapper.panel.context, "歌曲资源错误", 0);
				((Activity) wrapper.panel.context).finish();
				return;
			}
			if (code == 0) {
				ToastUtils.show(wrapper.panel.context, "歌曲资源错误", 0);
				((Activity) wrapper.panel.context).finish();
				return;
			}
			if (code == 1) {
				// dialogShown stays true until the user picks button 1 in SettingsDialogListener,
				// so after a cancel, further code 1 errors raise no dialog.
				if(!wrapper.panel.dialogShown){
					wrapper.panel.dialogShown = true;
					if(!wrapper.panel.dialogOpen){
						wrapper.panel.dialogOpen = true;
						final String reason = ViewUtils.getString(R.string.record_try_by_system_settings);
						final String title = ViewUtils.getString(R.string.record_fail);
						DialogUtils.showDialog(title, reason, new String[]{"取消","打开设置"}, new SettingsDialogListener(wrapper.panel), false, true, null);
					}
				}
				return;
			}
			ToastUtils.show(wrapper.panel.context, "录制失败", 0);
			((Activity) wrapper.panel.context).finish();
			return;
		}
	};
