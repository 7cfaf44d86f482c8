/*
 * Receives a label string from the comment edit text, on which CommentLabelClickListener
 * registered it. When that string is the selected label, it restores the label view's normal look
 * and removes the string from activity.tags.
 */
package com.iflytek.ichang.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.iflytek.ichang.views.StringCallback;

final class CommentLabelRemoveListener implements StringCallback
{

	final CommentLabelClickListener parent;

	@Override
	public void onResult(String s)
	{
		if (parent.activity.tags.contains(s))
		{
			// Only a string equal to selectedView's tag resets the view and leaves tags; a
			// non-matching string stays in tags.
			if (parent.selectedView != null && s != null && s.equals(parent.selectedView.getTag()))
			{
				parent.selectedView.setBackgroundResource(2130838567);
				((TextView)parent.selectedView).setTextColor(Color.BLACK);
				parent.selectedView.setPadding(parent.activity.tagView.getItemPadding() / 2, 0, parent.activity.tagView.getItemPadding() / 2, 0);
				parent.activity.tags.remove(s);
			}
			// selectedView is cleared whenever the string is in tags, even when it did not match
			// the selected view.
			parent.selectedView = null;
		}
	}

	CommentLabelRemoveListener(CommentLabelClickListener commentlabelclicklistener)
	{
		super();
		parent = commentlabelclicklistener;
	}
}
