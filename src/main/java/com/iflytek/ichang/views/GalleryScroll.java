/*
 * Draws a row of count indicator bitmaps, using the selected bitmap at selectedIndex and the
 * normal one elsewhere. loadBitmaps and setSpacing must come before setCount, because setCount
 * sizes the layout params from itemWidth, spacing and maxHeight. setCount also needs the view to
 * have layout params already.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class GalleryScroll extends View {
	private int totalWidth = 0;
	private int maxHeight = 0;
	private int itemWidth = 0;
	private int selectedIndex = 0;
	private int spacing = 0;
	private Bitmap normalBitmap = null;
	private Bitmap selectedBitmap = null;
	private ViewGroup.LayoutParams layoutParams = null;
	private int count = 0;
	private Paint paint = null;

	public GalleryScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载两种状态图片
	 */
	public final void loadBitmaps(int normalResId, int selectedResId) {
		normalBitmap = BitmapFactory.decodeResource(getResources(), normalResId);
		selectedBitmap = BitmapFactory.decodeResource(getResources(),
				selectedResId);
		// Height is the taller of the two bitmaps, but item width comes from the normal bitmap
		// only.
		maxHeight = normalBitmap.getHeight() < selectedBitmap.getHeight() ? selectedBitmap
				.getHeight() : normalBitmap.getHeight();
		itemWidth = normalBitmap.getWidth();
	}

	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public final void draw(Canvas canvas) {
		super.draw(canvas);
		if (selectedBitmap == null || normalBitmap == null) {
			return;
		}
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(5);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		}
		for (int i = 0; i < count; i++) {
			// Items start at i*(itemWidth+spacing): with width 10 and spacing 6, item 2 starts at
			// x 32.
			int initPosition = itemWidth * i + spacing * i;
			if (i == selectedIndex) {
				canvas.drawBitmap(selectedBitmap, initPosition, 0, paint);
			} else {
				canvas.drawBitmap(normalBitmap, initPosition, 0, paint);
			}
		}
	}

	public final void setCount(int count) {
		paint = null;
		this.count = count;
		// Spacing counts only between items: 4 items of width 10 with spacing 6 give 3*6 + 40 =
		// 58.
		totalWidth = ((count > 1) ? (count - 1) * spacing : 0) + this.count
				* itemWidth;
		layoutParams = getLayoutParams();
		layoutParams.width = totalWidth;
		layoutParams.height = maxHeight;
		setLayoutParams(layoutParams);
		postInvalidate();
	}

	/**
	 * An index outside 0 to count-1 draws every item with the normal bitmap.
	 */
	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		postInvalidate();
	}

}
