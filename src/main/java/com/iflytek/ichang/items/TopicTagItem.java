/*
 * Binds a TopicTag into a tappable row that shows only its poster. A tap logs an analytics event
 * and opens HotTopicWorksActivity with the tag's name. inflateUI registers this item on the
 * container view, initObj builds the image options, and refreshItem stores the tag that onClick
 * reads.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.HotTopicWorksActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.TopicTag;
import com.iflytek.ichang.utils.ViewUtils;

public class TopicTagItem implements View.OnClickListener, AdapterItem{
	
	private View container;
	private ImageView posterView;
	private TextView nameText;
	private TopicTag tag;
	private DisplayImageOptions options;

	@Override
	public int layoutId() {
		return 2130903523;
	}

	@Override
	public void inflateUI(View view) {
		container =view.findViewById(R.id.container);
		posterView = (ImageView) view.findViewById(R.id.posterView);
		nameText= (TextView) view.findViewById(2131166094);
		container.setOnClickListener(this);
	}

	@Override
	public void initObj(Object... objects) {
		options=ViewUtils.buildOptions(2130839230);
	}

	@Override
	public void refreshItem(Object itemData, int itemPos, int playPos) {
		tag=(TopicTag) itemData;
		// Only the first row gets 10dp of top padding. Every other row resets its padding to zero,
		// so a recycled view never keeps it.
		if(itemPos==0){
			container.setPadding(0, ViewUtils.dpToPx(10.0F), 0, 0);
			container.invalidate();
		}else{
			container.setPadding(0, 0, 0, 0);
		}
		nameText.setText(tag.name);
		// The name is set but the view is hidden on every refresh, so only the poster is visible.
		nameText.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(tag.poster, posterView, options);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.container:
			Analytics.onEvent("S_TH02");
			// Passes the tag from the latest refreshItem along with the fixed string
			// listRecommendTagMV.
			HotTopicWorksActivity.startWithCountUrl(v.getContext(), tag.name,"listRecommendTagMV");
			break;
		}
	}

}
