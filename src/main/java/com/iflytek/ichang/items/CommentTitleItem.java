/*
 * Shows one comment-section heading: inflateUI finds the title TextView and refreshItem copies the
 * msg of a CommentTitleInfo model into it, so inflateUI must run first.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.CommentTitleInfo;

public class CommentTitleItem implements AdapterItem {
	
	private TextView titleView;
	private CommentTitleInfo titleInfo;
	
	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.i_comment_title;
	}

	@Override
	public void inflateUI(View rootView) {
		titleView = (TextView) rootView.findViewById(R.id.comment_title);
	}

	@Override
	public void refreshItem(Object model, int position, int itemCount) {
		// The model must be a CommentTitleInfo; any other type throws ClassCastException here.
		titleInfo = (CommentTitleInfo) model;
		titleView.setText(titleInfo.msg);
	}
	
}
