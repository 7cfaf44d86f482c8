/*
 * Handles the works owner's comment menu. Entry 0 opens a report confirmation and entry 1 a delete
 * confirmation, each a two-button dialog whose listener reads this object's activity and comment.
 * Other positions do nothing; deleteOnly reaches the delete path by passing 1.
 */
package com.iflytek.ichang.activity;

import android.view.View;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.utils.ItemClickCallback;
import com.iflytek.ichang.views.dialog.DialogUtils;

final class CommentOperationClickListener implements ItemClickCallback
{

	final WorksDetailsActivity activity;
	/**
	 * The comment the menu was opened for; the confirm listeners read it through their parent
	 * field.
	 */
	final CommentInfo comment;

	public void onClickItem(View view, int i, Object obj)
	{
		// The delete prompt's text depends on comment.isReply; in both dialogs only button index 1
		// makes the listener act.
		if (i == 0)
			DialogUtils.showDialog("", "\u786E\u8BA4\u8981\u4E3E\u62A5\u8FD9\u6761\u8BC4\u8BBA\u5417\uFF1F", new String[] {
				"\u53D6\u6D88", "\u786E\u5B9A"
			}, new ReportCommentConfirmListener(this), true, true, null);
		else
		if (i == 1)
			DialogUtils.showDialog("", comment.isReply ? "\u5220\u9664\u8BE5\u8BC4\u8BBA\u540E,\u5BF9\u8BC4\u8BBA\u7684\u56DE\u590D\u4E5F\u540C\u6837\u88AB\u5220\u9664,\u786E\u8BA4\u8981\u5220\u9664\u8FD9\u6761\u8BE5\u8BC4\u8BBA\u5417\uFF1F" : "\u786E\u8BA4\u8981\u5220\u9664\u8FD9\u6761\u8BE5\u8BC4\u8BBA\u5417\uFF1F", new String[] {
				"\u53D6\u6D88", "\u786E\u5B9A"
			}, new DeleteCommentConfirmListener(this), true, true, null);
	}

	CommentOperationClickListener(WorksDetailsActivity worksdetailsactivity, CommentInfo commentinfo)
	{
		super();
		activity = worksdetailsactivity;
		comment = commentinfo;
	}
}
