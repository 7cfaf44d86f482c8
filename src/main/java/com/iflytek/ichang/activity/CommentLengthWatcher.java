/*
 * Keeps the comment counter in step with the input after each edit; the other two TextWatcher
 * callbacks do nothing.
 */
package com.iflytek.ichang.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ichang.utils.ViewUtils;

final class CommentLengthWatcher implements TextWatcher
{

	final WorksCommentActivity activity;

	public void afterTextChanged(Editable editable)
	{
		// Shows the remaining characters of the 140 limit, red once exceeded
		long l1 = ViewUtils.getCharCount(editable);
		if (l1 > 140L)
			activity.countText.setTextColor(Color.RED);
		else
			activity.countText.setTextColor(Color.GRAY);
		// For example, 150 counted characters show -10 in red, while exactly 140 show 0 in gray,
		// since only counts above 140 turn red.
		activity.countText.setText(String.valueOf(140L - l1));
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	CommentLengthWatcher(WorksCommentActivity commentactivity)
	{
		super();
		activity = commentactivity;
	}
}
