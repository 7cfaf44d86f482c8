/*
 * Binds a hot tag into a poster-and-title cell. initObj builds image options with a default
 * placeholder, and refreshItem loads the small poster and sets the name.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.HotTagInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class HotTagItem implements AdapterItem {

	private ImageView posterView;
	private TextView nameText;
	private DisplayImageOptions imageOptions;

	private HotTagInfo tagInfo;

	@Override
	public void initObj(Object... params) {
		imageOptions = ViewUtils.createImageOptions(R.drawable.dynamic_activity_home_pic_default);
	}

	@Override
	public int layoutId() {
		return R.layout.home_recommend_item;
	}

	@Override
	public void inflateUI(View root) {
		posterView = (ImageView) root.findViewById(R.id.song_icon);
		nameText = (TextView) root.findViewById(R.id.text_title);
	}

	@Override
	public void refreshItem(Object data, int position, int viewType) {		
		tagInfo = (HotTagInfo)data;
		
		// With a null name, neither the title nor the poster is rebound, so a recycled cell keeps
		// what it showed before.
		if(tagInfo.name != null){
			nameText.setText(tagInfo.name);
			ImageLoader.getInstance().displayImage(tagInfo.posterSmall, posterView, imageOptions);
		}
		
	}
	


}
