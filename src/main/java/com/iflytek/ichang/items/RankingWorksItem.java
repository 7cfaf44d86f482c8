/*
 * Binds one WorksInfo row of a ranking list. The zero-based position selects either a medal image
 * for the top three or a numeric rank whose text size shrinks as the position grows. The row then
 * shows the title, nickname, a cover thumbnail, play, flower and comment counts, and the gender
 * and logo icons. inflateUI must run first, because it creates the display options and finds every
 * view that refreshItem writes to.
 */
package com.iflytek.ichang.items;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.BaseUserInfo;
import com.iflytek.ichang.domain.WorksInfo;
import com.iflytek.ichang.utils.ViewUtils;

public class RankingWorksItem implements AdapterItem {
	/**
	 * Created in inflateUI, so each inflated row gets its own options with the chorus icon
	 * placeholder.
	 */
	private DisplayImageOptions displayOptions;
	private ImageView coverView;
	private ImageView genderView;
	private ImageView logosView;
	private TextView playCountView;
	private TextView flowerCountView;
	private TextView commentCountView;
	private TextView titleView;
	private TextView nicknameView;
	private TextView rankView;
	private WorksInfo worksInfo;
	private ImageView rankMedalView;

	@Override
	public void initObj(Object... aArgs) {
	}

	@Override
	public int layoutId() {
		return R.layout.ranking_root_work_item;
	}

	@Override
	public void inflateUI(View aConvertView) {
		displayOptions = ViewUtils.buildDisplayOptions(R.drawable.chorus_default_icon);
		rankView = (TextView) aConvertView.findViewById(R.id.rank_view);
		titleView = (TextView) aConvertView.findViewById(R.id.title);
		nicknameView = (TextView) aConvertView.findViewById(R.id.nickname);
		coverView = (ImageView) aConvertView.findViewById(R.id.avatar_img);
		genderView = (ImageView) aConvertView.findViewById(R.id.gender);
		logosView = (ImageView) aConvertView.findViewById(R.id.logos);
		playCountView = (TextView) aConvertView.findViewById(R.id.play_count);
		flowerCountView = (TextView) aConvertView.findViewById(R.id.flower_count);
		commentCountView = (TextView) aConvertView.findViewById(R.id.comment_count);
		rankMedalView = (ImageView) aConvertView.findViewById(R.id.iv_hb);
	}

	@Override
	public void refreshItem(Object aItem, int aPosition, int aPageType) {
		// Positions 0, 1 and 2 get the gold, silver and bronze medals and hide the number.
		if (aPosition < 3) {
			if (aPosition == 0) {
				rankMedalView.setImageResource(R.drawable.medal_gold);
			} else if (aPosition == 1) {
				rankMedalView.setImageResource(R.drawable.medal_silver);
			} else if (aPosition == 2) {
				rankMedalView.setImageResource(R.drawable.medal_bronze);
			}
			rankMedalView.setVisibility(View.VISIBLE);
			rankView.setVisibility(View.GONE);
		} else {
			// Both visibilities are set on every bind, because a recycled row may come from the
			// other branch.
			rankMedalView.setVisibility(View.GONE);
			rankView.setVisibility(View.VISIBLE);
			// The addition happens before the string concatenation, so position 3 shows "4".
			rankView.setText(aPosition + 1 + "");
			// Size follows the position, not the digit count. Positions 3 to 99 (ranks 4 to 100)
			// use 17sp, positions 100 to 999 use 15sp, and 1000 and above use 13sp, so the
			// three-digit rank 100 still gets 17sp.
			if (aPosition < 100) {
				rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			} else if (aPosition >= 100 && aPosition < 1000) {
				rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			} else if (aPosition >= 1000) {
				rankView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			}
		}

		worksInfo = (WorksInfo) aItem;
		titleView.setText(worksInfo.name);
		nicknameView.setText(worksInfo.nickname);
		// The small poster URL passes through BaseUserInfo.dropPicture with 100 and 100 before it
		// is loaded.
		ImageLoader.getInstance().displayImage(BaseUserInfo.dropPicture(worksInfo.posterSmall, 100, 100), coverView, displayOptions);
		playCountView.setText(ViewUtils.formatCount(worksInfo.playCount));
		flowerCountView.setText(ViewUtils.formatCount(worksInfo.flowerCount));
		commentCountView.setText(ViewUtils.formatCount(worksInfo.commentCount));

		// Gender and logo images are delegated to ViewUtils using the work's gender and logos
		// values.
		ViewUtils.showGenderAndLogos(genderView, logosView, worksInfo.gender, worksInfo.logos);
	}
}
