/*
 * Renders a comment row from a CommentItemData. refreshItem optionally overrides the row's top
 * margin and height, toggles the divider, and sets the title and subtitle, so inflateUI must have
 * found the views first.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;

public class CommentItem implements AdapterItem {
	
	private View rowView, dividerView;
	private TextView titleView, subtitleView;
	private CommentItemData model;
	
	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.i_comment;
	}

	@Override
	public void inflateUI(View rootView) {
		rowView = rootView.findViewById(R.id.item_root);
		dividerView = rootView.findViewById(R.id.divider);
		titleView = (TextView) rootView.findViewById(R.id.item_title);
		subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
	}

	@Override
	public void refreshItem(Object model, int position, int itemCount) {
		this.model = (CommentItemData) model;
		
		// Zero means keep the current layout value; e.g. topMargin 12 with height 0 changes only
		// the margin. The cast assumes the row's params are LinearLayout.LayoutParams.
		if(this.model.topMargin != 0 || this.model.height != 0){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rowView.getLayoutParams();
			if(this.model.topMargin != 0)
				layoutParams.topMargin = this.model.topMargin;
			if(this.model.height != 0)
				layoutParams.height = this.model.height;
			rowView.setLayoutParams(layoutParams);
		}
		
		// When showDivider is false the divider is set to GONE, so it takes no space.
		if(this.model.showDivider)
			dividerView.setVisibility(View.VISIBLE);
		else
			dividerView.setVisibility(View.GONE);
		
		titleView.setText(this.model.title);
		subtitleView.setText(this.model.subtitle);
	}
}
