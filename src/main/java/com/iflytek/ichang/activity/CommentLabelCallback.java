/*
 * Handles the comment-label list response. A successful response is cached in preferences under
 * "comment_label_list" and, if the activity has no labels yet, stored on it and shown as tags. A
 * response that is not successful changes nothing.
 */
package com.iflytek.ichang.activity;

import com.iflytek.alex.http.volley.VolleyError;
import com.iflytek.ichang.domain.CommentLabel;
import com.iflytek.ichang.http.ApiResponse;
import com.iflytek.ichang.http.UiResultCallback;
import com.iflytek.ichang.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CommentLabelCallback implements UiResultCallback
{

	final WorksCommentActivity activity;

	public void resultUI(VolleyError volleyerror, ApiResponse response2)
	{
		if (response2.isSuccessful())
		{
			List list = response2.result.getListBody(CommentLabel.class);
			activity.getApplicationContext();
			PreferenceUtils.getInstance().put("comment_label_list", list);
			// Skipped once the activity already holds labels, so a later response only refreshes
			// the cached copy and never replaces the tags on screen.
			if (activity.labels == null && list != null)
			{
				activity.labels = list;
				List list1 = new ArrayList();
				CommentLabel commentlabel;
				for (Iterator iterator = activity.labels.iterator(); iterator.hasNext();)
				{
					commentlabel = (CommentLabel)iterator.next();
					// Labels with a null tag are left out, so the tag view can hold fewer items
					// than labels, and indices in the two lists need not match.
					if (commentlabel.tag != null)
						list1.add(commentlabel.tag);
				}

				activity.tagView.setTags(list1);
			}
		}
	}

	CommentLabelCallback(WorksCommentActivity commentactivity)
	{
		super();
		activity = commentactivity;
	}
}
