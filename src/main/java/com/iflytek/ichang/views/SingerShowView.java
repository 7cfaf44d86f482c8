/*
 * Compound view pairing a portrait image with a name. initViews inflates view_singer_show into
 * this view and keeps its image and name views; setName sets the text, and loadImage hands the URL
 * to Universal Image Loader's shared instance.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ihou.chang.app.R;

public class SingerShowView extends LinearLayout {
    private ImageView imageView;
    private TextView nameView;
    /**
     * The default portrait shows while loading, for an empty URL and on failure. Images are cached
     * in memory and on disk, decoded as RGB_565 at two bytes per pixel, and downsampled by an
     * integer factor.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.pic_default_portrait)
            .showImageForEmptyUri(R.drawable.pic_default_portrait).showImageOnFail(R.drawable.pic_default_portrait)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();

    public SingerShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingerShowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_singer_show, this);
        imageView = (ImageView) findViewById(R.id.image_view);
        nameView = (TextView) findViewById(R.id.image_name);
    }

    public final void setName(String string) {
        nameView.setText(string);
    }

    public final void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
    }

}
