/*
 * Binds a full-row hint into a BaseHintView, using the icon and message from a HintItemInfo and
 * making the view visible on each bind.
 */
package com.iflytek.ichang.items;

import android.view.View;

import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.HintItemInfo;
import com.iflytek.ichang.views.BaseHintView;
import com.iflytek.ihou.chang.app.R;

public class HintItem implements AdapterItem {

	private BaseHintView hintView;

	@Override
	public void initObj(Object... params) {
	}

	@Override
	public int layoutId() {
		return R.layout.dynamic_friends_empty_page;
	}

	@Override
	public void inflateUI(View root) {
		hintView = (BaseHintView) root.findViewById(R.id.dynamic_friends_hint);
	}

	@Override
	public void refreshItem(Object data, int position, int viewType) {
		HintItemInfo itemInfo = (HintItemInfo) data;
		hintView.setVisibility(View.VISIBLE);
		hintView.showHint(itemInfo.icon, itemInfo.hintMsg);
		// A zero id means no background resource, so the view keeps whatever background it already
		// has.
		if (itemInfo.backgroundColorId != 0) {
			hintView.setBackgroundResource(itemInfo.backgroundColorId);
		}
	}

}
