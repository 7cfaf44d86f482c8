package com.iflytek.ichang.items;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.iflytek.ichang.adapter.AdapterItem;
import com.iflytek.ichang.utils.ScaleDownProcessor;
import com.iflytek.ihou.chang.R;

public class ImageUrlItem implements AdapterItem {
    /**
     * Matches urlOptions except for the caching flags; IN_SAMPLE_INT has Universal Image Loader
     * decode a bitmap subsampled by a whole-number factor.
     */
    DisplayImageOptions fileOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.album_page_cover).showImageForEmptyUri(R.drawable.album_page_cover).showImageOnFail(R.drawable.album_page_cover).bitmapConfig(Bitmap.Config.RGB_565).preProcessor(new ScaleDownProcessor(200, 200)).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    DisplayImageOptions urlOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.album_page_cover).showImageForEmptyUri(R.drawable.album_page_cover).showImageOnFail(R.drawable.album_page_cover).bitmapConfig(Bitmap.Config.RGB_565).preProcessor(new ScaleDownProcessor(200, 200)).cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    private ImageView imageView;

    @Override
    public void initObj(Object... args) {
    }

    @Override
    public int layoutId() {
        return R.layout.image_item;
    }

    @Override
    public void inflateUI(View contentView) {
        this.imageView = (ImageView) contentView.findViewById(R.id.image_view);
    }

    @Override
    public void refreshItem(Object item, int order, int listType) {
        // Items that are not strings leave the view as it was, still showing whatever it last
        // displayed.
        if (item instanceof String) {
            if (URLUtil.isNetworkUrl((String) item)) {
                ImageLoader.getInstance().displayImage((String) item, this.imageView, this.urlOptions);
            } else {
                // local paths are loaded through a file URI
                ImageLoader.getInstance().displayImage("file://" + item, this.imageView, this.fileOptions);
            }
        }
    }
}
