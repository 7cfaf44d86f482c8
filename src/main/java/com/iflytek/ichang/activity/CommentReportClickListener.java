/*
 * Handles the menu for viewers who neither wrote the comment nor own the works. Only entry 0 is
 * acted on: it opens a report confirmation whose listener, ReportCommentDialogListener, reads this
 * object's activity and comment. The copy entry is taken by withCopy before it gets here.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class CommentReportClickListener implements ItemClickCallback
{

	final WorksDetailsActivity activity;
	final CommentInfo comment;

	public void onClickItem(View view, int i, Object obj)
	{
		if (i == 0)
			DialogUtils.showDialog("", "\u786E\u8BA4\u8981\u4E3E\u62A5\u8FD9\u6761\u8BC4\u8BBA\u5417\uFF1F", new String[] {
				"\u53D6\u6D88", "\u786E\u5B9A"
			}, new ReportCommentDialogListener(this), true, true, null);
	}

	CommentReportClickListener(WorksDetailsActivity worksdetailsactivity, CommentInfo commentinfo)
	{
		super();
		activity = worksdetailsactivity;
		comment = commentinfo;
	}
}
