/*
 * Handles taps on the profile photo strip: position 4, the fifth cell, opens the full photo list,
 * and other positions open the large-photo viewer. The viewer gets the small poster of every photo
 * in photoInfos, not only the ones shown, so with eight photos a tap at position 2 opens index 2
 * of eight paths.
 */
package com.iflytek.ichang.views;

import android.view.View;
import android.widget.AdapterView;

import com.iflytek.ichang.activity.BigPhotoActivity;
import com.iflytek.ichang.activity.user.MyPhotoActivity;
import com.iflytek.ichang.domain.UserPhotoInfo;

import java.util.ArrayList;

//点击图片
final class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener
	{
		final PersonCenterTitle panel;
		
		PhotoItemClickListener(PersonCenterTitle panel)
		{
			this.panel = panel;
		}

		@Override
		public final void onItemClick(AdapterView<?> adapterView, View view, int position, long paramLong)
		{
			//更多图片
			if (position == 4)
			{
				MyPhotoActivity.launch(this.panel.context, this.panel.userId);
				return;
			}
			//大图
			ArrayList<String> summaryPaths = new ArrayList<String>();
			for (UserPhotoInfo info : this.panel.photoInfos)
				summaryPaths.add(info.posterSmall);
			BigPhotoActivity.startFromView(view, position, summaryPaths);
		}
	}
