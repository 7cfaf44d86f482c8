/*
 * Binds a ThemeInfo into a row showing its poster, name and description. Each item builds its own
 * poster options: one placeholder drawable for loading, empty URI and failure, memory and disk
 * caching, RGB_565 decoding and integer-factor downsampling. The fields are protected so
 * subclasses can use them. initObj does nothing, so calling inflateUI and then refreshItem is the
 * whole lifecycle.
 */
package com.iflytek.ichang.items;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.domain.ThemeInfo;

public class ThemeItem implements AdapterItem {
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(2130838761).showImageForEmptyUri(2130838761)
			.showImageOnFail(2130838761).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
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
		// item must be a ThemeInfo or a subclass such as ThemeCardInfo. Anything else throws
		// ClassCastException.
		ThemeInfo info = (ThemeInfo) item;

		ImageLoader.getInstance().displayImage(info.poster, posterView, options);
		nameText.setText(info.name);
		descText.setText(info.desc);
	}
}
