/*
 * Binds one row of a filtered-user list. initObj builds the avatar display options, inflateUI
 * looks up the row's views, and refreshItem, which needs both to have run first, fills them from a
 * FilterUserInfo. Each refresh sets the gender and level icons, the formatted creation time, the
 * nickname and the avatar. It also attaches listeners that open the user's profile or remove the
 * user from the filter list.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.FilterUserInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class FilterUserItem implements AdapterItem {

	private ImageView avatar;

	// 昵称
	private TextView nicknameText;
	
	private TextView timeText;
	
	private TextView removeButton;
	
	private ImageView genderIcon;
	private ImageView levelIcon;

	private DisplayImageOptions imageOptions;

	@Override
	public void initObj(Object... params) {
		imageOptions = ViewUtils.createDisplayOptions(R.drawable.default_avatar);
		
	}

	@Override
	public int layoutId() {
		return R.layout.item_filter_user;
	}

	@Override
	public void inflateUI(View rootView) {
		avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);

		nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		timeText = (TextView) rootView.findViewById(R.id.tv_filter_time);
		
		removeButton = (TextView) rootView.findViewById(R.id.tv_remove);

		genderIcon = (ImageView) rootView.findViewById(R.id.gender_icon);
		levelIcon = (ImageView) rootView.findViewById(R.id.level_icon);


	}

	@Override
	public void refreshItem(Object value, int position, int position2) {
		FilterUserInfo userInfo = (FilterUserInfo) value;
		
		final TextView nicknameText = this.nicknameText;
		ViewUtils.setGenderAndLogos(genderIcon,levelIcon,userInfo.gender,userInfo.logos);
		timeText.setText(ViewUtils.formatDate(userInfo.createAt)); 
		this.nicknameText.setText(userInfo.nickname);
		ImageLoader.getInstance().displayImage(userInfo.posterMiddle,avatar,imageOptions); 
		
		// New listener objects are made on every refresh, so a reused row acts on the user it now
		// shows and not on the one it held before.
		avatar.setOnClickListener(new FilterUserAvatarClickListener(this, userInfo));
		removeButton.setOnClickListener(new FilterUserRemoveListener(this, userInfo));
		
	}

	
}
