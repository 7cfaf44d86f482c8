/*
 * Pairs a Song with an isDeleted flag for ChorusSongItem and reports the layout that item
 * inflates.
 */
package com.iflytek.ichang.items;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.studio.Song;

public final class ChorusSongWrapper implements ItemData {

	public Song song;
	public boolean isDeleted;
	
	@Override
	public final int getViewId() {
		return R.layout.i_chorus_song;
	}

}
