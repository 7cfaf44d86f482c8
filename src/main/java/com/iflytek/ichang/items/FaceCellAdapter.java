/*
 * Binds one grid cell per entry of the owning FaceGridView's faces list. Recycled cells are reused
 * through a view tag, the type -1 entry shows a fixed drawable, and every other entry shows a
 * bitmap from FaceBitmapLoader. The adapter reads the owner's inflater, context and faces fields
 * directly, so its count always follows that list.
 */
package com.iflytek.ichang.items;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iflytek.ichang.R;
import com.iflytek.ichang.domain.FaceDetailInfo;
import com.iflytek.ichang.utils.FaceBitmapLoader;

final class FaceCellAdapter extends BaseAdapter {
    ImageView faceImage;
    final FaceGridView owner;

    FaceCellAdapter(FaceGridView owner) {
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new cell stores its ImageView as the view tag, so a recycled cell skips findViewById.
        if (convertView == null) {
            convertView = owner.inflater.inflate(2130903235, null);
            faceImage = (ImageView) convertView.findViewById(R.id.ivFace);
            convertView.setTag(faceImage);
        } else {
            faceImage = (ImageView) convertView.getTag();
        }
        FaceDetailInfo detailInfo = owner.faces.get(position);
        if (detailInfo.type == -1) {
            Drawable drawable = owner.context.getResources().getDrawable(2130838056);
            faceImage.setImageDrawable(drawable);
            // The type -1 cell is visible only at position 20, which is the slot fillPlaceholders
            // gives it on a 21-cell page.
            faceImage.setVisibility(position == 20 ? View.VISIBLE : View.GONE);
        } else {
            faceImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = FaceBitmapLoader.getInstance().getFaceBitmap(owner.context, detailInfo);
            if (bitmap != null) {
                faceImage.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return owner.faces.get(position);
    }

    @Override
    public final int getCount() {
        return owner.faces.size();
    }
}
