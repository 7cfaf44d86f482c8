/*
 * Binds one row of a ranked song list and routes its two taps. initObj builds the cover options
 * and may take a record type from its first argument. inflateUI caches the views and registers the
 * row and the record button. refreshItem stores the Song, turns the position into a rank badge or
 * number, and shows the cover, uploader, title and sing count. A row tap passes the inherited
 * items list to AsyncTaskLauncher.collectSongUuids before opening the works details; the record
 * button launches a chorus recording.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.activity.WorksDetailsActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.service.AsyncTaskLauncher;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

/**
 * 歌曲列表
 *
 */
public class SongRankItem extends ListBackedItem implements OnClickListener, AdapterItem {

	private Song song;
	
	private View rowView;
	private ImageView rankBadge, coverView, genderIcon, levelIcon, chorusIcon;
	private TextView nicknameView, titleView, rankText, countText;
	private Button recordButton;
	private DisplayImageOptions imageOptions;
	/**
	 * Record type passed to the recorder unless initObj receives arguments.
	 */
	private int recordType = 32768;

	@Override
	public void initObj(Object... objs) {
		imageOptions = ViewUtils.createImageOptions(R.drawable.target_about_icon);
		// A first argument that is not an Integer throws ClassCastException, and a null one fails
		// when unboxed.
		if(StringUtils.isNotEmpty(objs))
			recordType = (Integer) objs[0];
	}

	@Override
	public int layoutId() {
		return R.layout.i_song_rank;
	}

	@Override
	public void inflateUI(View rootView) {
		rowView = rootView.findViewById(R.id.song_item);
		genderIcon = (ImageView) rootView.findViewById(R.id.gender_icon);
		levelIcon = (ImageView) rootView.findViewById(R.id.level_icon);
		rankBadge = (ImageView) rootView.findViewById(R.id.rank_badge);
		chorusIcon = (ImageView) rootView.findViewById(R.id.chorus_icon);
		coverView = (ImageView) rootView.findViewById(R.id.cover);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname);
		titleView = (TextView) rootView.findViewById(R.id.title);
		rankText = (TextView) rootView.findViewById(R.id.rank_text);
		countText = (TextView) rootView.findViewById(R.id.sing_count);
		recordButton = (Button) rootView.findViewById(R.id.record_button);
		rowView.setOnClickListener(this);
		recordButton.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object model, int position, int itemCount) {
		song = (Song) model;
		
		ImageLoader.getInstance().displayImage(song.poster, coverView, imageOptions);
		
		// rank = position + 1, so positions 0 to 2 get the ico_1 to ico_3 badges with the text
		// hidden. For example, position 9 hides the badge and shows "10".
		int rank = position + 1;
		switch (rank) {
		case 1:
			rankBadge.setVisibility(View.VISIBLE);
			rankBadge.setImageResource(R.drawable.ico_1);
			rankText.setVisibility(View.GONE);
			break;
		case 2:
			rankBadge.setVisibility(View.VISIBLE);
			rankBadge.setImageResource(R.drawable.ico_2);
			rankText.setVisibility(View.GONE);
			break;
		case 3:
			rankBadge.setVisibility(View.VISIBLE);
			rankBadge.setImageResource(R.drawable.ico_3);
			rankText.setVisibility(View.GONE);
			break;
		default:
			rankText.setVisibility(View.VISIBLE);
			rankText.setText(String.valueOf(rank));
			rankBadge.setVisibility(View.GONE);
			break;
		}
		
		// Both branches set all three visibilities, so a row refreshed with a song that has no
		// cUser drops the earlier uploader's details.
		if(song.cUser != null){
			nicknameView.setVisibility(View.VISIBLE);
			genderIcon.setVisibility(View.VISIBLE);
			levelIcon.setVisibility(View.VISIBLE);
			
			nicknameView.setText(song.cUser.nickname);
			ViewUtils.showGenderAndLevel(genderIcon, levelIcon, song.cUser.gender, song.cUser.getLogos());
		} else {
			nicknameView.setVisibility(View.GONE);
			genderIcon.setVisibility(View.GONE);
			levelIcon.setVisibility(View.GONE);
		}

		titleView.setText(song.name);
		// Uses the song_sing_count format, whereas SameCitySongRankItem uses
		// recommend_song_sing_count.
		countText.setText(countText.getContext().getString(R.string.song_sing_count, song.singCount));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.song_item:
				//热唱榜－歌曲条目
				Analytics.onEvent("HC_007");
				AsyncTaskLauncher.collectSongUuids(items);
				WorksDetailsActivity.start(view.getContext(), song.uuid);
				break;
			case R.id.record_button:
				//热唱榜－录音
				Analytics.onEvent("HC_008");
				// null is passed where ChorusSongItem passes the Song; the uuid and the song's
				// relative opus type identify the work instead.
				SongRecordActivity.launchChorusWithType(recordButton.getContext(), null, song.uuid, recordType, null, song.getChorusSongRelativeWorkOpusType());
				break;
		}
	}
}
