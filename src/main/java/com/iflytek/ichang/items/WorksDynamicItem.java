/*
 * Adds a works card to a dynamic feed item, on top of DynamicItem's own binding. Layouts take two
 * shapes: one with separate normal and MV cover blocks, chosen per item by cover type, and one
 * with a single container whose views are looked up once. refreshItem resolves the cover URL
 * against the feed's domain and loads it with options that match the cover type. A tap on the card
 * logs an analytics event and opens the work's detail when the work has a uuid.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ihou.chang.app.R;

public abstract class WorksDynamicItem extends DynamicItem {

	protected View container;
	protected View normalCover;
	protected View mvCover;
	protected ImageView coverImage;
	protected TextView titleText;
	protected TextView nicknameText;
	protected ImageView chorusIcon;

	/**
	 * Two sets of display options, one per cover type, picked in refreshItem from the item's
	 * coverType.
	 */
	protected DisplayImageOptions normalOptions;
	protected DisplayImageOptions mvOptions;

	@Override
	public void initObj(Object... params) {
		super.initObj(params);
		normalOptions = ViewUtils.createDisplayOptions(R.drawable.default_artwork_small, ViewUtils.dpToPx(60.0F));
		mvOptions = ViewUtils.createDisplayOptions(R.drawable.default_mv_artwork, ViewUtils.dpToPx(200.0F));
	}

	@Override
	public void inflateUI(View rootView) {
		super.inflateUI(rootView);
		container = rootView.findViewById(R.id.works_container);
		normalCover = rootView.findViewById(R.id.rl_normal_cover);
		mvCover = rootView.findViewById(R.id.rl_mv_cover);
		container.setVisibility(View.VISIBLE);
		// When neither cover block exists, the card's views are resolved once here. When both
		// exist, they are resolved on every refresh, because the block shown depends on each
		// item's cover type.
		if (normalCover == null && mvCover == null) {
			coverImage = (ImageView) container.findViewById(R.id.iv_cover_small_image);
			titleText = (TextView) container.findViewById(R.id.tv_works_title);
			nicknameText = (TextView) container.findViewById(R.id.tv_works_nickname);
			chorusIcon = (ImageView) container.findViewById(R.id.chorus_icon);
		}
		container.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object value, int position, int position2) {
		super.refreshItem(value, position, position2);
		// Items whose data is not a WorksInfo keep only the base DynamicItem binding.
		if (dynamicInfo.infoData != null && dynamicInfo.infoData instanceof WorksInfo) {
			WorksInfo worksInfo = (WorksInfo) dynamicInfo.infoData;
			// 普通或MV封面
			if (normalCover != null && mvCover != null) {
				if ("mv".equals(worksInfo.coverType)) {
					normalCover.setVisibility(View.GONE);
					mvCover.setVisibility(View.VISIBLE);
					coverImage = (ImageView) mvCover.findViewById(R.id.iv_cover_small_image);
					titleText = (TextView) mvCover.findViewById(R.id.tv_works_title);
					nicknameText = (TextView) mvCover.findViewById(R.id.tv_works_nickname);
				} else {
					normalCover.setVisibility(View.VISIBLE);
					mvCover.setVisibility(View.GONE);
					coverImage = (ImageView) normalCover.findViewById(R.id.iv_cover_small_image);
					titleText = (TextView) normalCover.findViewById(R.id.tv_works_title);
					nicknameText = (TextView) normalCover.findViewById(R.id.tv_works_nickname);
					chorusIcon = (ImageView) normalCover.findViewById(R.id.chorus_icon);
				}
			}
			titleText.setText(worksInfo.name);
			nicknameText.setText(worksInfo.nickname);
			if (chorusIcon != null) {
				// Both chorus and chorus_song opus types show the chorus badge; every other type
				// hides it.
				if ("chorus".equals(worksInfo.opusType) || "chorus_song".equals(worksInfo.opusType)) {
					chorusIcon.setImageResource(R.drawable.ic_fetrues_opus_chorus);
					chorusIcon.setVisibility(View.VISIBLE);
				} else {
					chorusIcon.setVisibility(View.GONE);
				}
			}

			String url = null;
			if ("mv".equals(worksInfo.coverType)) {
				url = worksInfo.posterMiddle;
			} else {
				url = worksInfo.posterSmall;
			}
			// Relative poster paths get the feed's domain put in front, so domain "D" with path
			// "p.jpg" becomes "Dp.jpg". A null URL is passed on unchanged.
			if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
				url = dynamicInfo.domain + url;
			}
			// 加载作品封面
			if ("mv".equals(worksInfo.coverType)) {
				ImageLoader.getInstance().displayImage(url, coverImage, mvOptions);
			} else {
				ImageLoader.getInstance().displayImage(url, coverImage, normalOptions);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == container) {
			// 统计
			if (listType == 0) {
				if (dynamicInfo.isNormalDynamic()) {
					Analytics.trackEvent("DTSYPT_002");
				} else {
					Analytics.trackEvent("DTSYYP_002");
				}
			}

			WorksInfo worksInfo = (WorksInfo) dynamicInfo.infoData;
			// A null infoData or an empty uuid leaves the tap without opening the detail screen.
			if (worksInfo != null && StringUtils.isNotEmpty(worksInfo.uuid)) {
				controller.startWorkDetailActivity(dynamicInfo);
			}
		} else {
			// Taps on views other than the works container go to DynamicItem's own handling.
			super.onClick(v);
		}
	}

}
