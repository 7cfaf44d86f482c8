/*
 * Shows one LyricLine's text in a single TextView; the adapter must pass LyricLine objects,
 * because refreshItem casts without checking.
 */
package com.iflytek.ichang.items;

import android.view.View;
import android.widget.TextView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.lyric.LyricLine;

/**
 * 文本Item
 * 
 */
public class TextItem implements AdapterItem {

	private TextView textView;

	@Override
	public void initObj(Object... aArgs) {
	}

	@Override
	public int layoutId() {
		return R.layout.text_item;
	}

	@Override
	public void inflateUI(View convertView) {
		textView = (TextView) convertView.findViewById(R.id.text_txt);
	}

	@Override
	public void refreshItem(Object aItem, int aPosition, int aPageType) {
		LyricLine lyricLine = (LyricLine) aItem;
		textView.setText(lyricLine.getText());
	}
}
