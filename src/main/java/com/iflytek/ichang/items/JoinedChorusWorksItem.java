/*
 * Binds one works card from a JoinedChorusWorksInfo: the author's avatar, nickname, gender and
 * level, the creation time, a chorus marker, the score, description, cover, and play, flower and
 * comment counts. initObj must run before refreshItem because it builds both image option sets.
 * inflateUI must also run first because it caches the views and makes this object the click
 * listener. A card tap hands the inherited items list to AsyncTaskLauncher.collectFeedUuids and
 * then opens the works details; an avatar tap opens the author's profile.
 */
package com.iflytek.ichang.items;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 作品列表项目
 * 
 *
 */
public class JoinedChorusWorksItem extends ListBackedItem implements OnClickListener, AdapterItem {

	private View rowView, cardView;
	private ImageView avatarView, coverView, genderIcon, levelIcon, chorusIcon;
	private TextView nicknameView, timeView, descView, nameView, scoreLabel, playCountView, flowerCountView, commentCountView;
	private RatingBar ratingBar;
	/**
	 * Model from the latest refreshItem; onClick reads its uuid and uid.
	 */
	private JoinedChorusWorksInfo worksData;
	private DisplayImageOptions avatarOptions, coverOptions;
	
	@Override
	public void initObj(Object... objs) {
		avatarOptions = ViewUtils.createImageOptions(R.drawable.user_default_avatar);
		coverOptions = ViewUtils.createImageOptions(R.drawable.target_about_icon);
	}

	@Override
	public int layoutId() {
		return R.layout.i_works_item4;
	}

	@Override
	public void inflateUI(View rootView) {
		rowView = rootView.findViewById(R.id.song_item);
		cardView = rootView.findViewById(R.id.card_view);
		avatarView = (ImageView) rootView.findViewById(R.id.avatar);
		coverView = (ImageView) rootView.findViewById(R.id.works_cover);
		
		genderIcon = (ImageView) rootView.findViewById(R.id.gender_icon);
		levelIcon = (ImageView) rootView.findViewById(R.id.level_icon);
		chorusIcon = (ImageView) rootView.findViewById(R.id.chorus_icon);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname);
		timeView = (TextView) rootView.findViewById(R.id.time);

		ratingBar = (RatingBar) rootView.findViewById(R.id.tone_star);
		scoreLabel = (TextView) rootView.findViewById(R.id.tone_text);
		descView = (TextView) rootView.findViewById(R.id.description);
		nameView = (TextView) rootView.findViewById(R.id.works_name);
		playCountView = (TextView) rootView.findViewById(R.id.play_count);
		flowerCountView = (TextView) rootView.findViewById(R.id.flower_count);
		commentCountView = (TextView) rootView.findViewById(R.id.comment_count);
		
		rowView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		cardView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object model, int position, int itemCount) {
		worksData = (JoinedChorusWorksInfo) model;
		
		ImageLoader.getInstance().displayImage(worksData.header, avatarView, avatarOptions);
		nicknameView.setText(worksData.nickname);
		ViewUtils.showGenderAndLevel(genderIcon, levelIcon, worksData.gender, worksData.logos);

		timeView.setText(ViewUtils.formatTime(worksData.createAt));
		
		// The "chorus" and "chorus_song" opus types show the chorus marker; any other value,
		// including null, hides it.
		if("chorus".equals(worksData.opusType) || "chorus_song".equals(worksData.opusType))
			chorusIcon.setVisibility(View.VISIBLE);
		else
			chorusIcon.setVisibility(View.GONE);
		
		// A score of zero or below hides both the rating bar and the label. For example, score 0
		// shows neither, while score 85 shows both, with the label formatted through works_score.
		if(worksData.score <= 0){
			ratingBar.setVisibility(View.GONE);
			scoreLabel.setVisibility(View.GONE);
		} else {
			ratingBar.setVisibility(View.VISIBLE);
			scoreLabel.setVisibility(View.VISIBLE);
			
			ratingBar.setRating(ViewUtils.scoreToRating(worksData.score));
			scoreLabel.setText(scoreLabel.getContext().getString(R.string.works_score, worksData.score));
		}
		
		// isEmpty is checked before trim, so a null desc never reaches trim(). A blank or
		// whitespace-only desc falls back to the works_description text with the chorus user's
		// nickname, or to empty text when there is no cUser.
		if(TextUtils.isEmpty(worksData.desc) || TextUtils.isEmpty(worksData.desc.trim())){
			if(worksData.cUser != null){
				descView.setText(descView.getContext().getString(R.string.works_description, worksData.cUser.nickname));
			} else {
				descView.setText("");
			}
		} else {
			descView.setText(worksData.desc);
		}
		
		// The cover uses coverOptions, whose fallback image differs from the avatar's.
		ImageLoader.getInstance().displayImage(worksData.poster, coverView, coverOptions);
		nameView.setText(worksData.name);
		playCountView.setText(ViewUtils.formatCount(worksData.playCount));
		flowerCountView.setText(ViewUtils.formatCount(worksData.flowerCount));
		commentCountView.setText(ViewUtils.formatCount(worksData.commentCount));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			// Only card_view and avatar have cases here; a tap on the row's own id matches
			// neither, so it does nothing.
			case R.id.card_view:
			{
				Analytics.onEvent("JRBY_008");
				AsyncTaskLauncher.collectFeedUuids(items);
				WorksDetailsActivity.start(view.getContext(), worksData.uuid);
				break;
			}
			case R.id.avatar:
			{
				Analytics.onEvent("JRBY_006");
				PersonCenterActivity.start(avatarView.getContext(), worksData.uid);
				break;
			}	
		}
	}

}
