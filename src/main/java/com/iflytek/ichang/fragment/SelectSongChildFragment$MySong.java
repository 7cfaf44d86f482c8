/*
 * A Song that is shown as an item_song_card row and compared by identity, so removing it from a
 * list removes only that exact instance.
 */
package com.iflytek.ichang.fragment;

import com.iflytek.ichang.adapter.ItemData;
import com.iflytek.ichang.domain.studio.Song;
import com.iflytek.ihou.chang.R;

	public class SelectSongChildFragment$MySong extends Song implements ItemData {
		@Override
		public int getViewId() {
			return R.layout.item_song_card;
		}
		@Override
		public boolean equals(Object your) {
			return this == your;
		}
	}
