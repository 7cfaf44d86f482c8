/*
 * Builds the long-press menu for a comment row, with entries chosen by who is looking. The
 * comment's author gets a one-entry menu routed through deleteOnly, the works' owner gets three
 * entries routed to CommentOperationClickListener, and everyone else gets two routed to
 * CommentReportClickListener. Each of these three callbacks is wrapped by withCopy, so the COPY
 * entry runs the activity's copy action and the remaining positions reach the inner listener. The
 * item arrays and the inner listeners' index checks must stay aligned.
 */
package com.iflytek.ichang.activity;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.domain.CommentInfo;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.utils.DialogUtils;
import com.iflytek.ichang.utils.ItemClickCallback;

final class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener
{

	final WorksDetailsActivity activity;

	public boolean onItemLongClick(AdapterView adapterview, View view,
																 int i, long l)
	{
		// Header and non-comment rows return false, leaving the long press unconsumed.
		if(i == 0 || !(activity.dataList.get(i - 1) instanceof CommentInfo))
			return false;
		else
		{
			CommentInfo commentinfo = (CommentInfo)activity.dataList.get(i - 1);
			boolean isworksowner = false;
			boolean iscommentowner = false;
			if (UserManager.getInstance().isLogin())
			{
				// Both ownership checks compare the user id as an int with works.uid and
				// comment.from; when logged out both stay false, so only the third menu can
				// appear.
				isworksowner = UserManager.getInstance().getCurUser().getId().intValue() == activity.works.uid;
				iscommentowner = UserManager.getInstance().getCurUser().getId().intValue() == commentinfo.from;
			}
			Analytics.onEvent("T008");
			// The author check comes first, so an author who also owns the works gets the author
			// menu, not the three-entry one.
			if (iscommentowner)
				DialogUtils.showOptionsDialog(new String[] {
					(new StringBuilder()).append(commentinfo.isReply ? "\u5220\u9664\u8BE5\u56DE\u590D" : "\u5220\u9664\u8BE5\u8BC4\u8BBA").toString(), COPY
				}, "\u53D6\u6D88", withCopy(deleteOnly(new CommentOperationClickListener(activity, commentinfo)), 1, commentinfo), Integer.valueOf(1));
			else
			if (isworksowner)
				DialogUtils.showOptionsDialog(new String[] {
					"\u4E3E\u62A5", (new StringBuilder()).append(commentinfo.isReply ? "\u5220\u9664\u8BE5\u56DE\u590D" : "\u5220\u9664\u8BE5\u8BC4\u8BBA").toString(), COPY
				}, "\u53D6\u6D88", withCopy(new CommentOperationClickListener(activity, commentinfo), 2, commentinfo), Integer.valueOf(1));
			else
				DialogUtils.showOptionsDialog(new String[] {
					"\u4E3E\u62A5", COPY
				}, "\u53D6\u6D88", withCopy(new CommentReportClickListener(activity, commentinfo), 1, commentinfo), Integer.valueOf(1));
			// Returning true consumes the long press for every comment row, whichever menu was
			// shown.
			return true;
		}
	}

	/** The last entry of each menu: the activity's copy action (nothing else hands it on). */
	private static final String COPY = "\u590D\u5236";

	/**
	 * The copyIndex passed in must equal COPY's position in the item array: 1 for the two-entry
	 * menus and 2 for the three-entry one. That position runs the copy action; every other
	 * position goes to the wrapped callback unchanged.
	 */
	private ItemClickCallback withCopy(final ItemClickCallback menu, final int copyIndex, final CommentInfo comment)
	{
		return new ItemClickCallback() {
			@Override
			public void onClickItem(View view, int position, Object data) {
				if (position == copyIndex)
					activity.createCopyAction(comment).perform();
				else
					menu.onClickItem(view, position, data);
			}
		};
	}

	/** The one-entry delete menu: its entry 0 is the operation menu's delete (1), confirm included. */
	private static ItemClickCallback deleteOnly(final CommentOperationClickListener operation)
	{
		return new ItemClickCallback() {
			@Override
			public void onClickItem(View view, int position, Object data) {
				// Position 0 is turned into 1 because the author's array has no entry in front of
				// the delete one. Copy never arrives here, since withCopy takes position 1 first.
				if (position == 0)
					operation.onClickItem(view, 1, data);
			}
		};
	}
	CommentItemLongClickListener(WorksDetailsActivity worksdetailsactivity)
	{
		super();
		activity = worksdetailsactivity;
	}
}
