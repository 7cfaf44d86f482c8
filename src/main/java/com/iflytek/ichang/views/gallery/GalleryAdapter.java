package com.iflytek.ichang.views.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Images of an {@link AdvGallery}. With two or more images the row is endless (positions wrap
 * around the images), so the banner can loop both ways.
 */
final class GalleryAdapter extends BaseAdapter {

    final AdvGallery gallery;

    /** The second argument only tells this constructor apart. */
    GalleryAdapter(AdvGallery gallery, byte unused) {
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        int size = gallery.imageUrls.size();
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    @Override
    public Object getItem(int position) {
        return gallery.imageUrls.get(position % gallery.imageUrls.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionedImageView view = (PositionedImageView) convertView;
        if (view == null) {
            view = new PositionedImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.position = position % gallery.imageUrls.size();
        ImageLoader.getInstance().displayImage((String) getItem(position), view, gallery.displayOptions, gallery);
        return view;
    }
}
