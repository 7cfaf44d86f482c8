/*
 * Binds one cell of a two-column works grid from a WorksInfo. It sets per-column margins from the
 * position, then shows the author's avatar and nickname, the small poster, the title, three counts
 * and, when present, the chorus user's avatar and name. inflateUI must run before refreshItem
 * because it converts the margins to pixels, builds both image option sets and caches the views.
 * The cell registers no click listeners.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ViewUtils;

public class WorksGridItem2 implements AdapterItem {
	
	/**
	 * Initial values only; inflateUI replaces them with 10dp and 4dp converted to pixels.
	 */
	private int horizontalMargin = 10, verticalMargin = 4;
	private View rowView;
	private ImageView coverView, avatarView, posterView;
	private TextView nicknameView, userNameView, titleView, playCountView, flowerCountView, commentCountView;
	private DisplayImageOptions posterOptions, avatarOptions;
	private WorksInfo worksInfo;
	
	@Override
	public void initObj(Object... objs) {
	}

	@Override
	public int layoutId() {
		return R.layout.i_works_item2;
	}

	@Override
	public void inflateUI(View rootView) {
		rowView = rootView.findViewById(R.id.item_root);
		horizontalMargin = ViewUtils.dpToPx(10.0F);
		verticalMargin = ViewUtils.dpToPx(4.0F);
		posterOptions = ViewUtils.createImageOptions(R.drawable.target_about_icon);
		avatarOptions = ViewUtils.createImageOptions(R.drawable.user_default_avatar);
		
		coverView = (ImageView) rootView.findViewById(R.id.grid_avatar);
		avatarView = (ImageView) rootView.findViewById(R.id.grid_cover);
		posterView = (ImageView) rootView.findViewById(R.id.poster);
		nicknameView = (TextView) rootView.findViewById(R.id.grid_nickname);
		userNameView = (TextView) rootView.findViewById(R.id.user_name);
		titleView = (TextView) rootView.findViewById(R.id.grid_works_name);
		playCountView = (TextView) rootView.findViewById(R.id.grid_play_count);
		flowerCountView = (TextView) rootView.findViewById(R.id.grid_flower_count);
		commentCountView = (TextView) rootView.findViewById(R.id.grid_comment_count);
	}

	@Override
	public void refreshItem(Object model, int position, int itemCount) {
		worksInfo = (WorksInfo) model;
		
		// only the first row of the two-column grid gets a top margin
		if(position % 2 == 0){
			// Even positions form the left column: left margin set, right margin cleared. For
			// example, position 0 gets the left and top margins, while position 4 gets only the
			// left margin. The cast requires FrameLayout.LayoutParams on the row.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rowView.getLayoutParams();
			layoutParams.leftMargin = horizontalMargin;
			layoutParams.rightMargin = 0;
			if(position == 0)
				layoutParams.topMargin = verticalMargin;
			else
				layoutParams.topMargin = 0;
			rowView.setLayoutParams(layoutParams);
		} else {
			// Odd positions form the right column and mirror this: position 1 gets the right and
			// top margins, position 3 only the right margin.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rowView.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = horizontalMargin;
			if(position == 1)
				layoutParams.topMargin = verticalMargin;
			else
				layoutParams.topMargin = 0;
			rowView.setLayoutParams(layoutParams);
		}
		
		// The header URL goes through BaseUserInfo.dropPicture with 100 and 100 before loading,
		// and coverView, bound to grid_avatar, receives it with the avatar options.
		ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(worksInfo.headerSmall, 100, 100), coverView, avatarOptions);
		nicknameView.setText(worksInfo.nickname);
		
		ImageLoader.getInstance().displayImage(worksInfo.posterSmall, posterView, posterOptions);
		titleView.setText(worksInfo.name);
		playCountView.setText(ViewUtils.formatCount(worksInfo.playCount));
		flowerCountView.setText(ViewUtils.formatCount(worksInfo.flowerCount));
		commentCountView.setText(ViewUtils.formatCount(worksInfo.commentCount));
		
		if(worksInfo.cUser != null){
			ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(worksInfo.cUser.header, 100, 100), avatarView, avatarOptions);
			userNameView.setText(worksInfo.cUser.nickname);
		} else {
			// Without a cUser the name is cleared and the second image view is reloaded with an
			// empty URI, instead of keeping an earlier user's header.
			ImageLoader.getInstance().displayImage("", avatarView, avatarOptions);
			userNameView.setText("");
		}
	}
}
