/*
 * Binds one work into a grid cell and opens its detail screen on tap. initObj builds the image
 * options, and inflateUI looks up the views and registers this object once as the click area's
 * listener. refreshItem stores the work and fills the poster, title, nickname, gender and logo,
 * badges and counts. The playlist comes from setPlaylist and is handed to AsyncTaskLauncher before
 * the detail screen starts.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.adapter.ListAware;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

public class WorksGridItem implements OnClickListener, ListAware, AdapterItem{

	private DisplayImageOptions imageOptions;

	private View clickArea;
	private ImageView posterView;
	private ImageView chorusIcon;
	private ImageView mvIcon;
	private TextView titleText;
	private TextView nicknameText;
	private TextView playCountText;
	private TextView flowerCountText;
	private TextView commentCountText;
	private ImageView genderIcon;//性别标签
	private ImageView logoIcon;
	/**
	 * Holds the last bound work, and onClick reads its uuid, so a click refers to the work this
	 * recycled cell currently shows.
	 */
	private WorksGridInfo work;

	/**
	 * Stays null until setPlaylist is called.
	 */
	private List<?> playlist;

	@Override
	public void initObj(Object... params) {
		imageOptions = ViewUtils.createImageOptions(R.drawable.default_user_avatar_small_bg);
	}

	@Override
	public int layoutId() {
		return R.layout.square_square_grid_gridview_item;
	}

	@Override
	public void inflateUI(View root) {
		clickArea = root.findViewById(R.id.grid_clickArea);
		posterView = (ImageView) root.findViewById(R.id.img_grid);
		chorusIcon = (ImageView) root.findViewById(R.id.img_isScore);
		mvIcon = (ImageView) root.findViewById(R.id.img_isMv);
		titleText = (TextView) root.findViewById(R.id.text_works_name);
		nicknameText = (TextView) root.findViewById(R.id.text_con);
		genderIcon=(ImageView)root.findViewById(R.id.text_icon);
		logoIcon=(ImageView)root.findViewById(R.id.user_hearder_logo);
		playCountText = (TextView) root.findViewById(R.id.tv_play_num);
		flowerCountText = (TextView) root.findViewById(R.id.text_love_count);
		commentCountText = (TextView) root.findViewById(R.id.tv_play_comment);
		// Registered once here rather than on each bind. onClick then uses the work field, which
		// each refresh replaces.
		clickArea.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object data, int position, int subPos) {
		work = (WorksGridInfo) data;
		ImageLoader.getInstance().displayImage(work.poster, posterView, imageOptions);

		titleText.setText(work.name);
		nicknameText.setText(work.nickname);
		ViewUtils.showGenderAndLogo(genderIcon, logoIcon, work.gender, work.logos);
		// Both chorus kinds share one badge. Each branch sets visibility explicitly, so a recycled
		// cell does not keep a stale badge.
		if (work.isChorusWork() || work.isChorusSongWork()) {
			chorusIcon.setVisibility(View.VISIBLE);
		}else {
			chorusIcon.setVisibility(View.GONE);
		}
		if (work.isMV()) {
			mvIcon.setVisibility(View.VISIBLE);
		} else {
			mvIcon.setVisibility(View.GONE);
		}
		playCountText.setText(ViewUtils.formatCount(work.playCount));
		flowerCountText.setText(ViewUtils.formatCount(work.flowerCount));
		commentCountText.setText(ViewUtils.formatCount(work.commentCount));
	}

	@Override
	public void onClick(View v) {
		// Only the click area's id is handled; any other view id falls through with no effect.
		switch (v.getId()) {
			case R.id.grid_clickArea:
				Analytics.onEvent("SYTJ_08");
				// The playlist is passed on before the detail screen starts.
				AsyncTaskLauncher.collectWorksUuids(playlist);
				WorksDetailsActivity.start(v.getContext(), work.uuid);
				break;
		}
	}

	@Override
	public final void setPlaylist(List<?> playlist) {
		this.playlist = playlist;
	}
}
