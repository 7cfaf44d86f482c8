/*
 * Binds one row of a singer's song list and routes three taps. initObj builds the image options
 * and may override the default record type. inflateUI caches the views and registers the row,
 * avatar and record button. refreshItem stores the Song and shows the singer's head image, the
 * song name, a formatted artist line and the sing count. The avatar opens the first artist's song
 * list, the row opens the chorus list for the song, and the record button starts a recording.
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
import com.iflytek.ichang.activity.album.ChorusListActivity;
import com.iflytek.ichang.activity.studio.SingerSongListActivity;
import com.iflytek.ichang.activity.studio.SongRecordActivity;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.analytics.Analytics;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ichang.utils.StringUtils;
import com.iflytek.ichang.utils.ViewUtils;

import java.util.List;

/**
 * 歌手歌曲列表
 *
 */
public class SingerSongItem implements OnClickListener, AdapterItem {

	private Song song;
	
	private View rowView;
	private ImageView coverView;
	private TextView titleView, singerView, countView;
	private Button recordButton;
	private DisplayImageOptions imageOptions;
	/**
	 * Record type used by the record button unless initObj supplies an Integer as its first
	 * argument; a non-Integer or null argument throws.
	 */
	private int recordType = 32768;
	
	@Override
	public void initObj(Object... objs) {
		imageOptions = ViewUtils.createImageOptions(R.drawable.user_default_avatar);
		if(StringUtils.isNotEmpty(objs))
			recordType = (Integer) objs[0];
	}

	@Override
	public int layoutId() {
		return R.layout.i_singer_song;
	}

	@Override
	public void inflateUI(View rootView) {
		rowView = rootView.findViewById(R.id.song_item);
		coverView = (ImageView) rootView.findViewById(R.id.avatar);
		titleView = (TextView) rootView.findViewById(R.id.song_name);
		singerView = (TextView) rootView.findViewById(R.id.name);
		countView = (TextView) rootView.findViewById(R.id.sing_count);
		recordButton = (Button) rootView.findViewById(R.id.record_button);
		
		rowView.setOnClickListener(this);
		coverView.setOnClickListener(this);
		recordButton.setOnClickListener(this);
	}

	@Override
	public void refreshItem(Object model, int position, int itemCount) {
		song = (Song) model;
		
		ImageLoader.getInstance().displayImage(song.singerHead, coverView, imageOptions);
		titleView.setText(song.name);
		// The artist field passes through getArtistString and then formatArtisString before it is
		// placed in the singer_song_singer format.
		String singerName = Song.formatArtisString(Song.getArtistString(song.artist));
		singerView.setText(singerView.getContext().getString(R.string.singer_song_singer, singerName));
		countView.setText(countView.getContext().getString(R.string.song_sing_count, song.singCount));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.avatar:
				//歌手歌曲－歌手头像－跳转至歌手
				Analytics.onEvent("HC_010");
				List<String> singerNames = Song.getArtistString(song.artist);
				// Navigation happens only when the artist list is non-empty and its first name has
				// text; otherwise the tap only logs the event.
				if(StringUtils.isNotEmpty(singerNames)){
					String singerName = singerNames.get(0);
					if(StringUtils.hasText(singerName))
						SingerSongListActivity.start(coverView.getContext(), 0, singerName, song.singerHead);
				}
				break;
			case R.id.song_item:
				//歌手歌曲－歌曲条目－跳转至合唱列表
				Analytics.onEvent("HC_011");
				ChorusListActivity.start(rowView.getContext(), song);
				break;
			case R.id.record_button:
				//歌手歌曲－歌曲条目－录音
				Analytics.onEvent("HC_012");
				// The opus type here is the fixed "chorus_star", not the song's
				// getChorusSongRelativeWorkOpusType that the rank items use.
				SongRecordActivity.launchChorusWithType(recordButton.getContext(), null, song.uuid, recordType, null, "chorus_star");
				break;
		}
	}
	

}
