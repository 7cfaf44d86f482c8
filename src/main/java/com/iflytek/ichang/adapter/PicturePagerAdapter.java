package com.iflytek.ichang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.utils.ViewUtils;
import com.iflytek.ichang.views.photoview.PhotoView;
import com.iflytek.ihou.chang.app.R;

import java.util.List;

/**
 * Pager of zoomable pictures by URL. A tap on a picture shows or hides the close button and the page
 * index given here.
 */
public class PicturePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final Context context;
    private final List<String> urls;
    private final View closeButton;
    private final View indexText;
    private final SparseArray<PhotoView> pages = new SparseArray<PhotoView>();
    private final DisplayImageOptions imageOptions = ViewUtils.createDisplayOptions(R.drawable.album_page_cover);

    public PicturePagerAdapter(Context context, List<String> urls, View closeButton, View indexText) {
        this.context = context;
        this.urls = urls;
        this.closeButton = closeButton;
        this.indexText = indexText;
    }

    /** The picture view of the page at position, or null when it is not made. */
    public Object getItemPosition(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photo = new PhotoView(context);
        photo.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(urls.get(position), photo, imageOptions);
        container.addView(photo);
        pages.put(position, photo);
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
    }

    @Override
    public void onClick(View v) {
        int visibility = closeButton.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        closeButton.setVisibility(visibility);
        indexText.setVisibility(visibility);
    }
}
