/*
 * Binds album rows from a cursor into a list. newView inflates a row and caches its cover, name
 * and count views in a BucketViewHolder tag; bindView fills them from the current row, loading the
 * cover image through the shared image loader and storing the album id on the holder. Column
 * positions are fixed, so the query feeding this adapter must keep its column order.
 */
package com.iflytek.ichang.activity.gallary;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.ScaleDownProcessor;
import com.iflytek.ihou.chang.R;

public class BucketGalleryAdapter extends CursorAdapter {

	private static DisplayImageOptions thumbnailOptions;

	static {
		// Shared by all rows: one placeholder for loading, empty and failed images, memory and
		// disk caching, and RGB_565 decoding at two bytes per pixel.
		thumbnailOptions = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.pseudograph).
				showImageForEmptyUri(R.drawable.pseudograph).
				showImageOnFail(R.drawable.pseudograph).
				cacheInMemory(true).
				cacheOnDisk(true).
				bitmapConfig(Bitmap.Config.RGB_565).
				preProcessor(new ScaleDownProcessor(140, 140)).
				imageScaleType(ImageScaleType.IN_SAMPLE_INT).
				build();
	}

	private LayoutInflater inflater;

	/**
	 * Starts without a cursor, so rows appear only once one is supplied; newView takes its
	 * inflater from the first context it receives.
	 */
	protected BucketGalleryAdapter() {
		super(null, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final BucketViewHolder holder = (BucketViewHolder) view.getTag();
		final String url = cursor.getString(1);
		final String name = cursor.getString(3);
		ImageLoader.getInstance().displayImage("file://" + url, holder.coverView, thumbnailOptions);
		holder.nameView.setText(name);
		holder.countView.setText("(" + cursor.getString(4) + ")");
		holder.bucketId = cursor.getString(2);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
		View contentView = inflater.inflate(R.layout.local_dir_item, parent, false);
		BucketViewHolder holder = new BucketViewHolder();
		holder.coverView = ((ImageView) contentView.findViewById(R.id.local_dir_icon));
		holder.nameView = ((TextView) contentView.findViewById(R.id.local_dir_name));
		holder.countView = ((TextView) contentView.findViewById(R.id.local_dir_sum));
		contentView.setTag(holder);
		return contentView;
	}
}
