/*
 * Supplies the grid cells of a PhotoGridItem from its displayUrls list and loads each image with
 * ImageLoader using the grid options.
 */
package com.iflytek.ichang.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.iflytek.ichang.R;
import com.iflytek.ichang.views.SquareImageView;

final class UploadPhotoAdapter extends BaseAdapter {
    private SquareImageView cellImage;
    final PhotoGridItem owner;

    UploadPhotoAdapter(PhotoGridItem owner) {
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when the grid has none to recycle; the image view is looked
            // up on each bind.
            convertView = LayoutInflater.from(owner.photoGrid.getContext()).inflate(2130903233, null);
        }
        cellImage = (SquareImageView) convertView.findViewById(R.id.cellImage);
        // Filler entries stay INVISIBLE, so they still take up a cell.
        if ("<#>".equals(owner.displayUrls.get(position))) {
            cellImage.setVisibility(View.INVISIBLE);
        } else {
            cellImage.setVisibility(View.VISIBLE);
            String url = owner.displayUrls.get(position);
            // A relative path gets the dynamic's domain and, without a query, the suffix
            // ?w=160&h=160. That URL is stored back into displayUrls, which
            // UploadPhotoClickListener compares against on a tap. Absolute http or https URLs are
            // used as they are.
            if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                url = owner.dynamicInfo.domain + url;
                if (!url.contains("?")) {
                    url = url + "?w=" + 160 + "&h=" + 160;
                    owner.displayUrls.set(position, url);
                }
            }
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
        return owner.displayUrls.get(position);
    }

    @Override
    public final int getCount() {
        return owner.displayUrls.size();
    }
}
