/*
 * Binds one row of a user ranking by flowers sent or by play count. The top three rows show a
 * medal image; later rows show a rank number whose text size shrinks as the position grows.
 * initObj must receive the mode as its first parameter before refreshItem runs, since the mode
 * picks which count is written.
 */
package com.iflytek.ichang.items;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.UserFlowerVieInfo;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public class UserFlowerRankItem implements AdapterItem {

	private TextView rankText;
	private TextView nicknameText; 
	private TextView levelNameText;
	private TextView countText;
	private ImageView avatar;
	private ImageView genderIcon;
	private ImageView logoIcon;
	private ImageView levelIcon;
	private ImageView rankIcon;
	private UserFlowerVieInfo user;
	
	private DisplayImageOptions imageOptions = ViewUtils.createDisplayOptions(R.drawable.default_artwork_small);
	
	/**
	 * 0 shows flowers sent and 1 shows the play count; any other value leaves the count text as it
	 * was.
	 */
	private int mode = 0;
	
	@Override
	public void initObj(Object... params) {
		// An empty params array or a first entry that is not an Integer makes this throw.
		mode = (Integer) params[0];
	}

	@Override
	public int layoutId() {
		return R.layout.item_user_flower_rank;
	}

	@Override
	public void inflateUI(View rootView) {
		rankText  = (TextView) rootView.findViewById(R.id.tv_flower_rank);
		nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
		levelNameText = (TextView) rootView.findViewById(R.id.tv_level_name);
		countText = (TextView) rootView.findViewById(R.id.tv_flower_count);
		avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
		genderIcon = (ImageView) rootView.findViewById(R.id.gender_icon);
		logoIcon = (ImageView) rootView.findViewById(R.id.level_icon);
		levelIcon = (ImageView) rootView.findViewById(R.id.iv_level_icon);
		rankIcon = (ImageView) rootView.findViewById(R.id.iv_rank_icon);
	}

	@Override
	public void refreshItem(Object value, int position, int position2) {
		user = (UserFlowerVieInfo) value;
		// Positions are zero-based, so the rank text for later rows is position + 1.
		if(position < 3){
			if(position == 0){
				rankIcon.setImageResource(R.drawable.gold_medal_bg);
			}else if(position == 1){
				rankIcon.setImageResource(R.drawable.silver_medal_bg);
			}else if(position == 2){
				rankIcon.setImageResource(R.drawable.bronze_medal_bg);
			}
			rankIcon.setVisibility(View.VISIBLE);
			rankText.setVisibility(View.GONE);
		}else{
			rankIcon.setVisibility(View.GONE);
			rankText.setVisibility(View.VISIBLE);
			rankText.setText((position + 1)+"");
			// The size test uses the position, not the shown rank: position 50 shows 51 at 17sp,
			// position 99 shows 100 at 17sp, position 150 shows 151 at 15sp, and position 1200
			// shows 1201 at 13sp.
			if(position < 100){
				rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			}else if(position >= 100 && position < 1000){
				rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			}else if(position >= 1000){
				rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			}
		}
		
		nicknameText.setText(user.nickname);
		final TextView nameText = this.nicknameText;
		ViewUtils.setGenderAndLogos(genderIcon,logoIcon,user.gender,user.logos);
		
		// The level icon is loaded without imageOptions, so the default artwork placeholder does
		// not apply to it.
		ImageLoader.getInstance().displayImage(user.levelIcon, levelIcon);
		ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(user.poster,0), avatar, imageOptions);
		levelNameText.setText(user.levelName);
		
		if(mode == 1){
			countText.setText(String.format("试听数:%1$d次", user.playCount));
		}else if(mode == 0){
			countText.setText(String.format("赠送鲜花:%1$d朵", user.flowerSent));
		}
	}

}
