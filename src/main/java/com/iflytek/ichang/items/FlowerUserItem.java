/*
 * Binds one row of a list of users who gave flowers. initObj builds the avatar display options,
 * inflateUI finds the row's views, and refreshItem fills them from a FlowerUserList entry. The
 * first three positions show a rank badge and later rows hide it. Avatar, name, flower count,
 * gender and level icons are set on each refresh.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.FlowerUserList;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class FlowerUserItem implements AdapterItem {

	private ImageView avatar;

	// 鲜花数量
	private TextView flowerCountText;

	// 昵称
	private TextView nameText;

	// 性别图标
	private ImageView genderIcon;

	// 等级图标
	private ImageView logoIcon;

	// 排名
	private ImageView rankIcon;

	/**
	 * Holds the entry last bound to this row; each refresh replaces it.
	 */
	private FlowerUserList user;

	private DisplayImageOptions imageOptions;

	@Override
	public void initObj(Object... params) {
		imageOptions = ViewUtils.createDisplayOptions(R.drawable.default_avatar);
	}

	@Override
	public int layoutId() {
		return R.layout.item_flower_user;
	}

	@Override
	public void inflateUI(View rootView) {
		avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
		rankIcon = (ImageView) rootView.findViewById(R.id.iv_flower_rank);
		nameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		genderIcon = (ImageView) rootView.findViewById(R.id.gender_icon);
		logoIcon = (ImageView) rootView.findViewById(R.id.level_icon);
		
		flowerCountText = (TextView) rootView.findViewById(R.id.tv_flower_count);
		
	}

	@Override
	public void refreshItem(Object value, int position, int position2) {
		user = (FlowerUserList) value;
		// Positions are zero-based, so position 0 gets bg_songlist_1 and position 2 gets
		// bg_songlist_3. From position 3 on the badge is set to GONE, which also clears a badge
		// left behind when a top row's view is reused lower down.
		if (position == 0) {
			rankIcon.setVisibility(View.VISIBLE); 
			rankIcon.setImageResource(R.drawable.bg_songlist_1);
		} else if (position == 1) {
			rankIcon.setVisibility(View.VISIBLE); 
			rankIcon.setImageResource(R.drawable.bg_songlist_2);
		} else if (position == 2) {
			rankIcon.setVisibility(View.VISIBLE); 
			rankIcon.setImageResource(R.drawable.bg_songlist_3);
		} else {
			rankIcon.setVisibility(View.GONE);
		}
		
		ImageLoader.getInstance().displayImage(user.fromPosterSmall, avatar, imageOptions);
		nameText.setText(user.fromName);
		// Concatenating with an empty string makes text of the count, so setText gets a
		// CharSequence.
		flowerCountText.setText(user.flowerCount+""); 
		final TextView nameText = this.nameText;
		ViewUtils.setGenderAndLogos(genderIcon,logoIcon,user.fromGender,user.fromLogos);
	}
}
