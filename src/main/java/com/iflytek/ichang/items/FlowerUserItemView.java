/*
 * Binds one row of a flower-giver list, showing the giver's avatar and their flower count. initObj
 * builds the image options, inflateUI finds the two views, and refreshItem fills them for each
 * bound entry.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class FlowerUserItemView implements AdapterItem {
	
	private FlowerUserList user;
	
	private DisplayImageOptions avatarOptions;
	private ImageView avatarView;
	private TextView countView;
	
	@Override
	public void initObj(Object... obj) {
		// Built in initObj rather than inflateUI, so every row that shares this holder reuses the
		// same default_avatar options.
		avatarOptions = ViewUtils.createImageOptions(R.drawable.default_avatar);
	}

	@Override
	public int layoutId() {
		return R.layout.item_flower_user;
	}

	@Override
	public void inflateUI(View view) {
		avatarView = (ImageView) view.findViewById(R.id.avatar);
		countView = (TextView) view.findViewById(R.id.count);
	}

	@Override
	public void refreshItem(Object item, int position, int type) {
		user = (FlowerUserList) item;
		// The avatar is fetched as an 80x80 thumbnail from the giver's small poster.
		ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(user.fromPosterSmall, 80, 80), avatarView, avatarOptions);
		// The count is shown through formatCount, not as a raw number.
		countView.setText(ViewUtils.formatCount(user.flowerCount));
	}
}
