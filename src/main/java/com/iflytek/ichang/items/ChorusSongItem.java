/*
 * Binds one chorus song row from a ChorusSongWrapper and routes its taps. initObj builds the
 * avatar image options, inflateUI looks up the views and makes this object the click listener for
 * the row, avatar and record button, and refreshItem stores the wrapper that onClick later reads,
 * so all three must run in that order before any tap. Songs of type "star" are shown with singer
 * data and other songs with the chorus user (cUser). The wrapper's isDeleted flag hides the sing
 * count and blocks recording.
 */
package com.iflytek.ichang.items;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.LoginActivity;
import com.iflytek.ichang.activity.studio.SelectSongActivity;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.activity.user.PersonCenterActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.controller.UserManager;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ToastUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.List;

/**
 * 歌曲库－合唱
 * 
 *
 */
public class ChorusSongItem implements OnClickListener, AdapterItem {

	/**
	 * Model from the latest refreshItem; onClick reads it, so it is null until the first refresh.
	 */
	private ChorusSongWrapper wrapper;
	
	private View rowView;
	private ImageView avatarView, genderIcon, levelIcon;
	private TextView nicknameView, nameView, countView;
	private Button recordButton;
	private DisplayImageOptions imageOptions;
	
	@Override
	public void initObj(Object... objs) {
		imageOptions = ViewUtils.createImageOptions(R.drawable.user_default_avatar);
	}

	@Override
	public int layoutId() {
		return R.layout.i_chorus_song;
	}

	@Override
	public void inflateUI(View rootView) {
		rowView = rootView.findViewById(R.id.song_item);
		avatarView = (ImageView) rootView.findViewById(R.id.avatar);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname);
		genderIcon = (ImageView) rootView.findViewById(R.id.gender_icon);
		levelIcon = (ImageView) rootView.findViewById(R.id.level_icon);
		nameView = (TextView) rootView.findViewById(R.id.name);
		countView = (TextView) rootView.findViewById(R.id.sing_count);
		recordButton = (Button) rootView.findViewById(R.id.record_button);
		
		rowView.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object model, int position, int itemCount) {
		wrapper = (ChorusSongWrapper) model;
		
		// For "star" songs the avatar is the singer's head image and the nickname is the formatted
		// artist list, so cUser is not read at all.
		if("star".equals(wrapper.song.type)){
			ImageLoader.getInstance().displayImage(wrapper.song.singerHead, avatarView, imageOptions);
			nicknameView.setText(Song.formatArtisString(Song.getArtistString(wrapper.song.artist)));
			nicknameView.setVisibility(View.VISIBLE);
			ViewUtils.showGenderAndLevel(genderIcon, levelIcon, "", null);
		} else {
			// Each branch sets the visibility of nickname, gender and level explicitly, so a later
			// refresh with a song lacking cUser hides what an earlier one showed.
			if(wrapper.song.cUser != null){
				ImageLoader.getInstance().displayImage(wrapper.song.cUser.header, avatarView, imageOptions);
				nicknameView.setText(wrapper.song.cUser.nickname);
				ViewUtils.showGenderAndLevel(genderIcon, levelIcon, wrapper.song.cUser.gender, wrapper.song.cUser.getLogos());
				nicknameView.setVisibility(View.VISIBLE);
				genderIcon.setVisibility(View.VISIBLE);
				levelIcon.setVisibility(View.VISIBLE);
			} else {
				nicknameView.setVisibility(View.GONE);
				genderIcon.setVisibility(View.GONE);
				levelIcon.setVisibility(View.GONE);
			}
		}
		
		nameView.setText(nameView.getContext().getString(R.string.chorus_song_name, wrapper.song.name));
		// Deleted works hide the sing-count view; otherwise it shows song.singCount through the
		// song_sing_count format.
		if(!wrapper.isDeleted){
			countView.setText(countView.getContext().getString(R.string.song_sing_count, wrapper.song.singCount));
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.avatar:
				Analytics.onEvent("JRBY_006");
				// Star songs open the singer's song list for the first artist from
				// Song.getArtistString, and only when that list is non-empty and its first name
				// has text. Other songs open the chorus user's profile when cUser is set;
				// otherwise the tap only logs the event.
				if("star".equals(wrapper.song.type)){
					List<String> singerNames = Song.getArtistString(wrapper.song.artist);
					if(StringUtils.isNotEmpty(singerNames)){
						String singerName = singerNames.get(0);
						if(StringUtils.hasText(singerName))
							SingerSongListActivity.start(avatarView.getContext(), SelectSongActivity.getFromType(), singerName, wrapper.song.singerHead);
					}
				} else if(wrapper.song.cUser != null) {
					PersonCenterActivity.start(avatarView.getContext(), wrapper.song.cUser.uid.intValue());
				}
				break;
			case R.id.record_button:
				//合唱区－录音
				Analytics.onEvent("JRBY_007");
				// Login is checked before deletion, so a logged-out user on a deleted work reaches
				// the login screen, not the toast. The button's context must be an Activity or the
				// cast throws.
				if (!UserManager.getInstance().isLogin()) {
					LoginActivity.start((Activity) recordButton.getContext());
					break;
				}
				if(wrapper.isDeleted){
					ToastUtils.show("该作品已被删除");
					break;
				}
				// Unlike the rank items, this passes the full Song together with its uuid and its
				// own relative opus type.
				SongRecordActivity.launchChorusWithType(recordButton.getContext(), wrapper.song, wrapper.song.uuid,
						SelectSongActivity.getRecordType(), null, wrapper.song.getChorusSongRelativeWorkOpusType());
				break;
		}
	}
}
