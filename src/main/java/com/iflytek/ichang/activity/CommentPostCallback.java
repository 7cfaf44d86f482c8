/*
 * Completes a comment submission. On success with a parsed CommentInfo, it hands the comment back
 * to the caller and closes the screen; otherwise it shows a dialog, a toast or nothing, depending
 * on status. The finally block clears the activity's submitting flag and records the completion
 * time whatever the outcome.
 */
package com.iflytek.ichang.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class CommentPostCallback implements UiResultCallback
{

	final WorksCommentActivity activity;

	public void resultUI(VolleyError volleyerror, ApiResponse response2)
	{
		try
		{
			activity.dismissDialog();
			if (response2.result.isSuccess())
			{
				CommentInfo commentinfo = (CommentInfo)response2.result.getBody(com.iflytek.ichang.domain.CommentInfo.class);
				if (commentinfo != null)
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", commentinfo);
					intent.putExtras(bundle);
					// -1 is Activity.RESULT_OK; the caller receives the new comment, serialized,
					// under the "data" extra.
					activity.setResult(-1, intent);
					activity.finish();
				} else
				{
					ToastUtils.showText("\u8BC4\u8BBA\u5931\u8D25,\u8BF7\u7A0D\u540E\u91CD\u8BD5!");
				}
			} else if (response2.result.status == -509)
			{
				DialogUtils.showDialog(null, activity.getResources().getString(2131231060), new String[] {"\u77E5\u9053\u4E86"
					}, new CommentPostFailDialogListener(this), false, true, null);
			} else if (response2.result.status != -1000)
			{
				ToastUtils.showText("\u8BC4\u8BBA\u5931\u8D25,\u8BF7\u7A0D\u540E\u91CD\u8BD5!");
			}
		}
		finally
		{
			// This runs even when the body above throws, so submitting is reset after every
			// response.
			activity.submitting = false;
			WorksCommentActivity.setLastCommentTime(System.currentTimeMillis());
		}
	}

	CommentPostCallback(WorksCommentActivity commentactivity)
	{
		super();
		activity = commentactivity;
	}
}
