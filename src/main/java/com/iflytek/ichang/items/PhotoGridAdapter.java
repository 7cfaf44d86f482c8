/*
 * Supplies the grid cells of a PhotoListItem from its photoUrls list and loads each image with
 * ImageLoader using the grid display options.
 */
package com.iflytek.ichang.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.views.SquareImageView;

final class PhotoGridAdapter extends BaseAdapter {
    private SquareImageView cellImage;
    final PhotoListItem owner;

    PhotoGridAdapter(PhotoListItem owner) {
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The image view is looked up on every bind, since no tag is stored.
            convertView = LayoutInflater.from(owner.photoGrid.getContext()).inflate(2130903233, null);
        }
        cellImage = (SquareImageView) convertView.findViewById(R.id.cellImage);
        // Filler entries keep their space but stay blank; INVISIBLE rather than GONE holds the
        // grid's shape.
        if ("<#>".equals(owner.photoUrls.get(position))) {
            cellImage.setVisibility(View.INVISIBLE);
        } else {
            cellImage.setVisibility(View.VISIBLE);
            // getPhotoUrl resolves the path and writes the resolved URL back into photoUrls, where
            // PhotoClickListener later matches it.
            String url = owner.getPhotoUrl(position, 160);
            ImageLoader.getInstance().displayImage(url, cellImage, owner.gridOptions);
        }
        return convertView;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return owner.photoUrls.get(position);
    }

    @Override
    public final int getCount() {
        return owner.photoUrls.size();
    }
}
