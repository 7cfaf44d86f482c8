/*
 * Keeps at most one comment label selected. Tapping a label already in activity.tags clears the
 * tag text from the edit box and resets its look. Tapping another label that the edit text accepts
 * makes it the only entry in tags and highlights it. The constructor registers
 * CommentLabelRemoveListener, which shares selectedView with this class to undo the highlight from
 * the edit text's side.
 */
package com.iflytek.ichang.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.views.OnTagClickListener;

final class CommentLabelClickListener implements OnTagClickListener
{

	final WorksCommentActivity activity;
	/**
	 * The highlighted label view, or null; its view tag holds the label string so
	 * CommentLabelRemoveListener can match it.
	 */
	View selectedView;

	@Override
	public boolean onTagClick(View view, String s)
	{
		if (1 == activity.fromType)
			Analytics.onEvent("DTSYYP_010");
		// Whether this is a deselect is decided by membership in tags, not by selectedView.
		if (activity.tags.contains(s))
		{
			activity.editText.setTagText(null, 0);
			selectedView = null;
			view.setBackgroundResource(2130838567);
			((TextView)view).setTextColor(Color.BLACK);
			((TextView)view).setPadding(activity.tagView.getItemPadding() / 2, 0, activity.tagView.getItemPadding() / 2, 0);
			activity.tags.remove(s);
		} else
		if (activity.editText.setTagText(s, 0x7fffffff))
		{
			// Only one label can be selected at a time
			activity.tags.clear();
			// The previous highlight is reset before the new view takes over; with no earlier
			// selection there is nothing to reset.
			if (selectedView != null)
			{
				selectedView.setBackgroundResource(2130838567);
				((TextView)selectedView).setTextColor(Color.BLACK);
				selectedView.setPadding(activity.tagView.getItemPadding() / 2, 0, activity.tagView.getItemPadding() / 2, 0);
			}
			selectedView = view;
			selectedView.setTag(s);
			((TextView)view).setTextColor(activity.getResources().getColor(2131296405));
			view.setBackgroundResource(2130838568);
			// Padding is set again after each background change, half the tag view's item padding
			// on the left and right.
			view.setPadding(activity.tagView.getItemPadding() / 2, 0, activity.tagView.getItemPadding() / 2, 0);
			activity.tags.add(s);
		}
		return false;
	}

	CommentLabelClickListener(WorksCommentActivity commentactivity)
	{
		super();
		activity = commentactivity;
		activity.editText.setListener(new CommentLabelRemoveListener(this));
	}
}
