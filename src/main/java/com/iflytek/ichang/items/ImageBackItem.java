package com.iflytek.ichang.items;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.f.a.b.d_2;
import com.f.a.b.e_2;
import com.f.a.b.f_2;
import com.iflytek.ichang.R;
import com.iflytek.ichang.adapter.AdapterItem;

/**
 * @类说明: 大图显示Item
 */
public final class ImageBackItem implements View.OnClickListener, AdapterItem {
	/**
	 * 大图控件
	 */
	private ImageView					imageView;
	/**
	 * The same resource id goes to all three single-letter setters. RGB_565 stores two bytes per
	 * pixel and has no alpha channel.
	 */
	private d_2							displayOptions	= new e_2()
																.b(2130837922)
																.a(2130837922)
																.c(2130837922)
																.b(true).a(true)
																.a(1024, 1024)
																.a(com.f.a.b.a.e.IN_SAMPLE_INT)
																.a(Bitmap.Config.RGB_565)
																.b();
	/**
	 * 元素地址
	 */
	public String							imageUrl;

	/**
	 * No construction arguments are needed; imageUrl must be set before refreshItem.
	 */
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
		f_2.a().a(imageUrl, imageView, displayOptions); // 显示图片
	}

	/**
	 * Tapping the image closes the hosting screen. The view's context must be an Activity, or the
	 * cast throws.
	 */
	@Override
	public final void onClick(View v) {
		if (v == imageView) {
			((Activity) v.getContext()).finish();
		}
	}
}
