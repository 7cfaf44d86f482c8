/*
 * Binds one row of a followed-user list and serves as its own click listener. inflateUI finds the
 * avatar and nickname and registers the avatar click once. refreshItem stores the FollowUserInfo,
 * loads its poster, and sets and colors the nickname by gender.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.FollowUserInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class FollowUserItem implements  View.OnClickListener ,AdapterItem {

	private ImageView avatar;

	private TextView nicknameText;

	private DisplayImageOptions imageOptions;
	
	/**
	 * Kept so that onClick opens the profile of the user bound last, because the listener is
	 * attached only once, in inflateUI.
	 */
	private FollowUserInfo user;

	@Override 
	public void initObj(Object... params) {
		imageOptions = ViewUtils.createDisplayOptions(R.drawable.default_avatar);
	}

	@Override
	public int layoutId() {
		return R.layout.item_follow_user;
	}

	@Override
	public void inflateUI(View rootView) {
		avatar = (ImageView) rootView.findViewById(R.id.avatar);
		nicknameText = (TextView) rootView.findViewById(R.id.tv_follow_nickname);
		avatar.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object value, int position, int position2) {
		user = (FollowUserInfo) value;
		ImageLoader.getInstance().displayImage(user.poster, avatar, imageOptions);
		nicknameText.setText(user.nickname);
		ViewUtils.setGenderTextColor(user.gender, nicknameText);
	}

	
	@Override
	public void onClick(View v) {
		// Only the avatar is registered here, and the check keeps any other view from opening a
		// profile.
		if(v == avatar){
			PersonCenterActivity.start(v.getContext(), user.uid);
		}
	}
	
}
