/*
 * Text-only form of the system message row. It shows the description and, when
 * SystemMsgActivity.shouldRefresh approves for the previous position, a formatted creation time.
 * inflateUI must run before refreshItem because it caches the activity and views. initObj does
 * nothing.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.utils.TimeUtils;

public class SystemMsgTextItem implements AdapterItem {
	private TextView timeText;
	private TextView descText;
	private PushSystemInfo info;

	private SystemMsgActivity activity;

	@Override
	public int layoutId() {
		return 2130903514;
	}

	@Override
	public void inflateUI(View view) {
		 // The row's context must be a SystemMsgActivity, or this cast throws ClassCastException.
		 this.activity = (SystemMsgActivity)view.getContext();
		 descText = (TextView) view.findViewById(R.id.textDesc);
		 timeText = (TextView) view.findViewById(R.id.actionDate);
	}

	@Override
	public void initObj(Object... objects) {
		
	}
	
	
	public void refreshItem(Object item, int pos, int currentPlayPos) {
		info = (PushSystemInfo) item;
		descText.setText(this.info.desc);
		// This is the same call SystemMsgImageItem makes, so text rows and picture rows decide
		// timestamp visibility the same way.
		boolean bShouldRefresh = this.activity
				.shouldRefresh(pos - 1, this.info.createAt);
		if (bShouldRefresh) {
			timeText.setVisibility(View.VISIBLE);
			// createAt is multiplied by 1000L, so the product is computed as a long and cannot
			// overflow int.
			timeText.setText(TimeUtils.formatTime(this.info.createAt * 1000L));
		} else {
			timeText.setVisibility(View.GONE);
		}
	}
}
