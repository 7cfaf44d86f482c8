/*
 * Binds a system push message with an optional picture into a list row. inflateUI casts the row's
 * context to SystemMsgActivity and caches the views, and initObj builds the poster options that
 * refreshItem uses. refreshItem sets the title and description and asks the activity whether this
 * row should show a timestamp. It also shows the poster only when a poster URL is present.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.SystemMsgActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.im.PushSystemInfo;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.TimeUtils;
import com.iflytek.ichang.utils.ViewUtils;

public class SystemMsgImageItem implements AdapterItem {
	private TextView timeText;
	private TextView titleText;
	private ImageView posterView;
	private TextView descText;
	private PushSystemInfo info;
	private DisplayImageOptions options;
     private SystemMsgActivity activity;

	@Override
	public int layoutId() {
		return 2130903515;
	}

	@Override
	public void inflateUI(View view) {
		 // The row's context must be a SystemMsgActivity, or this cast throws ClassCastException.
		 this.activity = (SystemMsgActivity)view.getContext();
	        this.timeText = ((TextView)view.findViewById(R.id.actionDate));
	        this.titleText = ((TextView)view.findViewById(R.id.titleText));
	        this.posterView = ((ImageView)view.findViewById(2131167004));
	        this.descText = ((TextView)view.findViewById(R.id.textDesc));
	}

	@Override
	public void initObj(Object... objects) {
		options=ViewUtils.buildOptions(2130838460);
	}
	
	
	public void refreshItem(Object item, int pos, int currentPlayPos) {
		info = (PushSystemInfo) item;
		descText.setText(this.info.desc);
		this.titleText.setText(this.info.title);
		// Passes the previous position, pos - 1, with this message's createAt, so the decision is
		// made against the preceding row. The first row passes -1.
		boolean bShouldRefresh = this.activity.shouldRefresh(pos - 1,
				this.info.createAt);
		if (bShouldRefresh) {
			timeText.setVisibility(View.VISIBLE);
			// createAt is scaled by 1000 in long arithmetic, so a value such as 1500000000 becomes
			// 1500000000000 instead of overflowing int.
			timeText.setText(TimeUtils.formatTime(this.info.createAt * 1000L));
		} else {
			timeText.setVisibility(View.GONE);
		}
		// When the poster is empty the view is hidden, so a recycled row never keeps an earlier
		// message's picture visible.
		if (StringUtils.isNotEmpty( this.info.poster)) {
			this.posterView.setVisibility(View.VISIBLE);
		    ImageLoader.getInstance().displayImage(info.poster, this.posterView, options);
        } else {
    	  this.posterView.setVisibility(View.GONE);
        }
	}
}
