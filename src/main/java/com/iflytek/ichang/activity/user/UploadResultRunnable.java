/*
 * Reports a failed avatar upload on the UI thread after dismissing the progress dialog: result
 * code -509 shows a login-expired dialog with one button, and any other code shows an
 * upload-failure toast.
 */
package com.iflytek.ichang.activity.user;

import com.iflytek.ichang.R;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class UploadResultRunnable implements Runnable {
	UploadResultRunnable(PublishDynamicUploadListener parent, int resultCode) {
		this.parent = parent;
		this.resultCode = resultCode;
	}

	final PublishDynamicUploadListener parent;
	final int resultCode;

	@Override
	public void run() {
		// Nothing is shown once the editor is finishing.
		if (!parent.activity.isFinishing()) {
			parent.activity.dismissDialog();

			if (-509 == this.resultCode) {
				DialogUtils.showDialog(null, parent.activity.getResources().getString(R.string.tips_login_expired), new String[] { "知道了" }, new UploadRetryDialogCallback(UploadResultRunnable.this), false, true, null);
			} else {
				ToastUtils.show(R.string.tips_uploadfail);
			}
		}
	}
}
