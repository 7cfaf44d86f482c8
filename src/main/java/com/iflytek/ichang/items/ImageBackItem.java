/*
 * Shows one picture, loaded from the public imageUrl field, in a single image view, and finishes
 * the hosting Activity when the picture is tapped.
 */
package com.iflytek.ichang.items;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.utils.ScaleDownProcessor;

/**
 * @类说明: 大图显示Item
 */
public final class ImageBackItem implements View.OnClickListener, AdapterItem {
	/**
	 * 大图控件
	 */
	private ImageView					imageView;
	/**
	 * The same drawable is shown for loading, an empty URI and a failure. Bitmaps are cached in
	 * memory and on disk, run through ScaleDownProcessor with 1024 by 1024 before memory caching,
	 * decoded with integer subsampling and kept as RGB_565 at two bytes per pixel.
	 */
	private DisplayImageOptions							displayOptions	= new DisplayImageOptions.Builder()
																.showImageOnLoading(2130837922)
																.showImageForEmptyUri(2130837922)
																.showImageOnFail(2130837922)
																.cacheInMemory(true).cacheOnDisk(true)
																.preProcessor(new ScaleDownProcessor(1024, 1024))
																.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
																.bitmapConfig(Bitmap.Config.RGB_565)
																.build();
	/**
	 * 元素地址
	 */
	public String							imageUrl;

	@Override
	public final void initObj(Object... obj) {
	}

	@Override
	public final int layoutId() {
		return 2130903195;
	}

	@Override
	public final void inflateUI(View view) {
		imageView = (ImageView) view.findViewById(R.id.img_banner);
		imageView.setOnClickListener(this); // 设置点击事件
	}

	@Override
	public final void refreshItem(Object obj, int vi, int idx) {
		// The arguments are ignored, so imageUrl must be set before the refresh; a null URL shows
		// the empty-URI drawable.
		ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions); // 显示图片
	}

	@Override
	public final void onClick(View v) {
		// The view's context must be an Activity, otherwise the cast throws ClassCastException.
		if (v == imageView) {
			((Activity) v.getContext()).finish();
		}
	}
}
