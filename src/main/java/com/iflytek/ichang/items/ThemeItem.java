package com.iflytek.ichang.items;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.ThemeInfo;

/**
 * Theme row. The image options are built once for each item instance. refreshItem expects a
 * ThemeInfo, and playStatus is ignored.
 */
public class ThemeItem implements AdapterItem {
	protected d_2 options = new e_2()
			.b(2130838761).a(2130838761)
			.c(2130838761).b(true).a(true)
			.a(Bitmap.Config.RGB_565).a(com.f.a.b.a.e.IN_SAMPLE_INT)
			.b();
	protected ImageView posterView = null;
	protected TextView nameText = null;
	protected TextView descText = null;

	@Override
	public int layoutId() {
		return 2130903518;
	}

	@Override
	public void inflateUI(View view) {
		posterView = (ImageView) view.findViewById(R.id.poster);
		nameText = (TextView) view.findViewById(R.id.nameText);
		descText = (TextView) view.findViewById(R.id.actionDesc);
	}

	@Override
	public void initObj(Object... objects) {
	}

	@Override
	public void refreshItem(Object item, int pos, int playStatus) {
		ThemeInfo info = (ThemeInfo) item;

		f_2.a().a(info.poster, posterView, options);
		nameText.setText(info.name);
		descText.setText(info.desc);
	}
}
